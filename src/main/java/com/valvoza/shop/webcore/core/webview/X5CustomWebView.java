/*
 * The same adapter for the X5 kernel's WebView. The casts expect X5 client types, so a platform
 * client passed here fails with ClassCastException.
 */
package com.valvoza.shop.webcore.core.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 内核的 WebView（getView() 是内部真正的 View）
 */
public class X5CustomWebView extends WebView implements ICustomWebView {

    public X5CustomWebView(Context context) {
        super(context);
    }

    @Override
    public boolean goBackAgent() {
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
        // A SystemChromeAgent cast here throws, because it extends the platform WebChromeClient.
        setWebChromeClient((WebChromeClient) agent);
    }

    @Override
    public void setAgentWebViewClient(Object agent) {
        setWebViewClient((WebViewClient) agent);
    }
}
