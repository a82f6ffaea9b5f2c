/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.valvoza.shop.webcore.core.clientconfig;

public interface WebEventMarker {}
