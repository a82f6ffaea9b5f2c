/*
 * The X5 counterpart of SystemChromeAgent. It extends the X5 WebChromeClient, whose callbacks pass
 * an X5 WebView, so the two kernels need separate classes. Progress goes to the builder's
 * uiController first and then to an optional custom X5 client; the other setters only keep
 * references.
 */
package com.valvoza.shop.webcore.core.webclient.webchromeclient;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.valvoza.shop.webcore.core.clientconfig.ChromeClientConfig;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * X5 内核的 WebChromeClient：进度交给 UiController，自定义的 client 也会收到。
 */
public class X5ChromeAgent extends WebChromeClient {

    private final ChromeClientConfig.Builder builder;
    private ChromeEventHandler chromeEventHandler;
    private WebChromeClient webChromeClient;
    private AgentChromeClient agentChromeClient;
    private ICustomWebView webView;

    public X5ChromeAgent(ChromeClientConfig.Builder builder) {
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
        // Same order as the platform agent: the default progress bar first, then the custom
        // client.
        builder.uiController.onProgressChanged(newProgress);
        if (webChromeClient != null) webChromeClient.onProgressChanged(view, newProgress);
    }
}
