/*
 * Sets up and drives one embedded web page for a host activity. Static init picks the kernel (X5
 * unless told otherwise) that every later build uses. with(activity) returns a Builder whose
 * buildWeb creates that kernel's view, puts it under the parent's other children, and attaches the
 * default UI, the view and chrome client agents, and the JavaScript bridge with the image
 * handlers. The instance then forwards page loads, login cookies, back handling, lifecycle calls
 * and picker results to those parts. The kernel type also decides which cookie manager sync and
 * userLogout touch.
 */
package com.valvoza.shop.webcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.valvoza.shop.webcore.core.back.WebBackHandler;
import com.valvoza.shop.webcore.core.bridge.JsBridgeListener;
import com.valvoza.shop.webcore.core.bridge.ValvoZaJsBridge;
import com.valvoza.shop.webcore.core.clientconfig.ChromeClientConfig;
import com.valvoza.shop.webcore.core.clientconfig.WebViewClientConfig;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.core.settings.SystemWebSettingsConfig;
import com.valvoza.shop.webcore.core.settings.X5WebSettingsConfig;
import com.valvoza.shop.webcore.core.uicontroller.UiControllerAdapter;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;
import com.valvoza.shop.webcore.core.webview.SystemCustomWebView;
import com.valvoza.shop.webcore.core.webview.X5CustomWebView;

import app.imagepicker.ChooseImageHandler;
import app.imagepicker.PreviewImageHandler;
import app.imagepicker.SaveImageHandler;
import shop.web.sdk.core.jsapi.config.EnvConfig;

/**
 * SDK 入口：init 选内核，with(activity)...buildWeb() 建好 web，实例转发页面的生命周期。
 */
public class ValvoZaWeb {

    public enum WebViewType { X5, SYSTEM }

    /**
     * Shared by all instances and read at build time and again on every sync and userLogout, so
     * init should run once before any with(...).
     */
    private static WebViewType webViewType = WebViewType.X5;
    private static String appId, clientId;
    /**
     * Global switch that ValvoZaJsBridge checks before each debug line; it stays off until
     * isOpenLog(true) is called.
     */
    private static boolean openLog;

    private final ICustomWebView webView;
    private final ValvoZaJsBridge jsBridge;
    private final ChooseImageHandler chooseImageHandler;
    private final WebBackHandler backHandler;

    /**
     * Only stores its arguments and does not keep the context; it must run before buildWeb because
     * the constructor reads the kernel type.
     */
    public static void init(Context context, String appId, String clientId, WebViewType type) {
        ValvoZaWeb.appId = appId;
        ValvoZaWeb.clientId = clientId;
        webViewType = type;
    }

    public static void isOpenLog(boolean open) {
        openLog = open;
    }

    public static boolean isLogOpen() {
        return openLog;
    }

    /**
     * The Builder constructor is package-private, so this is the public way to start a build.
     */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Requires setWebParent to have been called, because b.webParent is dereferenced below.
     */
    private ValvoZaWeb(Builder b) {
        Activity activity = b.activity;
        // Each kernel has its own view class and WebSettings type, so the view and its settings
        // config are chosen together.
        if (webViewType == WebViewType.X5) {
            X5CustomWebView view = new X5CustomWebView(activity);
            new X5WebSettingsConfig(activity).apply(view.getSettings());
            webView = view;
        } else {
            SystemCustomWebView view = new SystemCustomWebView(activity);
            new SystemWebSettingsConfig(activity).apply(view.getSettings());
            webView = view;
        }
        // web 在最底层，默认 UI 叠在其上
        b.webParent.addView((View) webView, 0, b.layoutParams);
        // defaultUI decides whether an error page is added, and a null indicatorColor leaves out
        // the progress bar.
        UiControllerAdapter ui = new UiControllerAdapter(b.webParent, webView, b.defaultUI, b.indicatorColor);
        // Both builders receive the same ui, which the agents read as builder.uiController when
        // progress changes or a main-frame load fails.
        new WebViewClientConfig.Builder().setActivity(activity).setWebViewType(webViewType)
                .setWebView(webView).setUiController(ui).build();
        new ChromeClientConfig.Builder().setActivity(activity).setWebViewType(webViewType)
                .setWebView(webView).setUiController(ui).build();
        // Given the activity so that page calls can be moved onto its UI thread.
        jsBridge = new ValvoZaJsBridge(activity, webView);
        // Kept in a field because onActivityResult must hand the picker's result back to this same
        // handler instance.
        chooseImageHandler = new ChooseImageHandler(activity);
        // Handlers are keyed by getName(), so a later handler with the same name would replace an
        // earlier one.
        jsBridge.registerHandler(chooseImageHandler);
        jsBridge.registerHandler(new PreviewImageHandler(activity));
        jsBridge.registerHandler(new SaveImageHandler(activity));
        // Added in the constructor before any loadUrl, so the first page loaded already sees the
        // bridge object.
        webView.addJavascriptInterface(jsBridge, "ValvoZaJsBridge");
        backHandler = new WebBackHandler(webView, null);
    }

    public ValvoZaWeb loadUrl(String url) {
        Uri uri = Uri.parse(url);
        EnvConfig.getInstance().setHost(uri.getScheme() + "://" + uri.getHost()
                + (uri.getPort() < 0 ? "" : ":" + uri.getPort()));
        webView.loadUrl(url);
        return this;
    }

    // 登录信息写成 host 下的 cookie
    public void sync(XEToken token) {
        // Uses the origin saved by the last loadUrl, so call this after loadUrl. A token ("sid",
        // "abc") is written as the cookie sid=abc for that origin.
        String host = EnvConfig.getInstance().getHost();
        String cookie = token.getTokenKey() + "=" + token.getTokenValue();
        // Each kernel keeps its own cookie store, so the cookie goes to the manager that matches
        // the built view.
        if (webViewType == WebViewType.X5) {
            com.tencent.smtt.sdk.CookieManager.getInstance().setCookie(host, cookie);
        } else {
            CookieManager.getInstance().setCookie(host, cookie);
        }
        // Also kept in SessionManager until userLogout sets it back to null.
        SessionManager.getInstance().setCookie(cookie);
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridge.setJsBridgeListener(listener);
    }

    /**
     * These three methods only delegate to WebBackHandler, which was built with the web view and a
     * null second argument.
     */
    public boolean canGoBack() {
        return backHandler.canGoBack();
    }

    public boolean handlerBack() {
        return backHandler.handleBack();
    }

    /**
     * Returns whether WebBackHandler consumed the key event.
     */
    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        return backHandler.handleKeyDown(keyCode, event);
    }

    /**
     * Pause and resume are passed straight to the kernel view.
     */
    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /**
     * Detaches the view from the parent it joined in the constructor and then destroys it; the
     * instance can't be used afterwards.
     */
    public void onDestroy() {
        View view = (View) webView;
        ((ViewGroup) view.getParent()).removeView(view);
        webView.destroy();
    }

    // 1003：选图页返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, so the handler only ever sees a
        // successful selection.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            chooseImageHandler.handleSelectResult(data);
        }
    }

    /**
     * Static because it clears process-wide state: the SessionManager cookie and every cookie in
     * the current kernel's store, not just those of the page origin.
     */
    public static void userLogout(Context context) {
        SessionManager.getInstance().setCookie(null);
        if (webViewType == WebViewType.X5) {
            // Passing null means no completion callback is wanted.
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    /**
     * Collects layout and UI choices: webParent and layoutParams are needed, and both UI options
     * default to off.
     */
    public static class Builder {
        private final Activity activity;
        private ViewGroup webParent;
        private ViewGroup.LayoutParams layoutParams;
        /**
         * When false, no error page is created.
         */
        private boolean defaultUI;
        /**
         * Stays null unless useDefaultTopIndicator is called, and null means no progress bar is
         * added.
         */
        private Integer indicatorColor;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup webParent, ViewGroup.LayoutParams layoutParams) {
            this.webParent = webParent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultUI() {
            defaultUI = true;
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        /**
         * Each call builds a new web and adds another view to webParent.
         */
        public ValvoZaWeb buildWeb() {
            return new ValvoZaWeb(this);
        }
    }
}
