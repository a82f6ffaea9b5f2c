/*
 * An empty interface that the view client agents store through setUiHandler and never call.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

public interface WebViewUiHandler {
}
