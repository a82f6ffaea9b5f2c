/*
 * The X5 counterpart of SystemWebViewAgent. It extends the X5 WebViewClient, whose error callback
 * passes an X5 WebView, so it can't share a class with the platform agent. Main-frame errors go to
 * the builder's uiController first and then to an optional custom X5 client. The activity argument
 * is not stored, and the other setters only keep references.
 */
package com.valvoza.shop.webcore.core.webclient.webviewclient;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.valvoza.shop.webcore.core.clientconfig.WebViewClientConfig;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

/**
 * X5 内核的 WebViewClient：主框架加载失败交给 UiController，自定义的 client 也会收到。
 */
public class X5WebViewAgent extends WebViewClient {

    private final WebViewClientConfig.Builder builder;
    private WebViewUiHandler uiHandler;
    private WebViewHandler webViewHandler;
    private WebViewClient webViewClient;
    private AgentWebViewClient agentWebViewClient;
    private ICustomWebView webView;

    public X5WebViewAgent(Activity activity, WebViewClientConfig.Builder builder) {
        this.builder = builder;
    }

    public void setUiHandler(WebViewUiHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void setWebViewHandler(WebViewHandler webViewHandler) {
        this.webViewHandler = webViewHandler;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public void setAgentWebViewClient(AgentWebViewClient agentWebViewClient, ICustomWebView webView) {
        this.agentWebViewClient = agentWebViewClient;
        this.webView = webView;
    }

    // 新版三参数的 onReceivedError 默认只把主框架错误转到这里
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The default error page is signalled before the custom client runs, whether or not a
        // custom client is set.
        builder.uiController.onReceivedError();
        if (webViewClient != null) webViewClient.onReceivedError(view, errorCode, description, failingUrl);
    }
}
