/*
 * An empty abstract type; the view client agents only store a reference to it.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

public abstract class AgentWebViewClient {
}
