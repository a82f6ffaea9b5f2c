/*
 * Back handling for a custom web view, where an optional listener may claim the back event before
 * the web view steps back through its history.
 */
package com.valvoza.shop.webcore.core.back;

import android.view.KeyEvent;

import com.valvoza.shop.webcore.core.webview.ICustomWebView;

public class WebBackHandler implements KeyBackHandler {

    private ICustomWebView webView;
    private BackListener listener;

    public WebBackHandler(ICustomWebView webView, BackListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public boolean handleBack() {
        // 监听器已处理返回时，不再交给 webView
        if (listener != null && listener.onBack()) {
            return true;
        } else {
            if (webView != null) {
                return webView.goBackAgent();
            }
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBackPage();
        }
        return false;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        }
        return false;
    }
}
