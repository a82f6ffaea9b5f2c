/*
 * Adapts the platform WebView to ICustomWebView. The back methods wrap canGoBack and goBack, and
 * the agent installers cast to the platform client types.
 */
package com.valvoza.shop.webcore.core.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 系统内核的 WebView
 */
public class SystemCustomWebView extends WebView implements ICustomWebView {

    public SystemCustomWebView(Context context) {
        super(context);
    }

    @Override
    public boolean goBackAgent() {
        // Returning false tells the caller there is no page history, so it can handle back itself.
        if (!canGoBack()) return false;
        goBack();
        return true;
    }

    @Override
    public boolean canGoBackPage() {
        return canGoBack();
    }

    @Override
    public void setAgentWebChromeClient(Object agent) {
        // Passing an X5 agent here throws ClassCastException.
        setWebChromeClient((WebChromeClient) agent);
    }

    @Override
    public void setAgentWebViewClient(Object agent) {
        setWebViewClient((WebViewClient) agent);
    }
}
