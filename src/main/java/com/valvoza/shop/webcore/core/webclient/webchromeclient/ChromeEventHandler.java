/*
 * An empty interface; the chrome agents keep the instance without calling it.
 */
package com.valvoza.shop.webcore.core.webclient.webchromeclient;

public interface ChromeEventHandler {
}
