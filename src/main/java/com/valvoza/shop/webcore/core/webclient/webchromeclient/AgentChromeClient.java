/*
 * An empty abstract type; the chrome agents only store a reference to it.
 */
package com.valvoza.shop.webcore.core.webclient.webchromeclient;

public abstract class AgentChromeClient {
}
