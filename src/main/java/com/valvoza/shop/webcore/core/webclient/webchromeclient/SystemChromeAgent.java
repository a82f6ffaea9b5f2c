/*
 * The platform kernel's chrome client, created with a ChromeClientConfig.Builder.
 * onProgressChanged first reports progress to the builder's uiController, which drives the default
 * progress bar. It then passes progress to an optional custom client set through
 * setWebChromeClient. The other setters only store what they are given.
 */
package com.valvoza.shop.webcore.core.webclient.webchromeclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valvoza.shop.webcore.core.clientconfig.ChromeClientConfig;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * 系统内核的 WebChromeClient：进度交给 UiController，自定义的 client 也会收到。
 */
public class SystemChromeAgent extends WebChromeClient {

    private final ChromeClientConfig.Builder builder;
    private ChromeEventHandler chromeEventHandler;
    private WebChromeClient webChromeClient;
    private AgentChromeClient agentChromeClient;
    private ICustomWebView webView;

    public SystemChromeAgent(ChromeClientConfig.Builder builder) {
        this.builder = builder;
    }

    public void setChromeEventHandler(ChromeEventHandler chromeEventHandler) {
        this.chromeEventHandler = chromeEventHandler;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void setAgentChromeClient(AgentChromeClient agentChromeClient, ICustomWebView webView) {
        this.agentChromeClient = agentChromeClient;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // uiController is read on every call, so it must be set on the builder before the page
        // starts loading.
        builder.uiController.onProgressChanged(newProgress);
        // Without a custom client, only the default UI sees progress.
        if (webChromeClient != null) webChromeClient.onProgressChanged(view, newProgress);
    }
}
