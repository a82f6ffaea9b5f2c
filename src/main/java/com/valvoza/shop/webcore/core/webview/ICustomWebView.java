/*
 * The common surface of the system and X5 views, so the bridge, UI adapter and entry class can
 * drive either kernel. The client installers take Object because the two kernels' client classes
 * share no common type.
 */
package com.valvoza.shop.webcore.core.webview;

/**
 * The web view of either kernel. The WebView methods below are inherited from the kernel's view.
 */
public interface ICustomWebView {

    /**
     * Goes back when the page history allows; true if it did.
     */
    boolean goBackAgent();

    /**
     * Only queries the history; goBackAgent is the method that navigates.
     */
    boolean canGoBackPage();

    /**
     * Installs the kernel's chrome agent (SystemChromeAgent or X5ChromeAgent) as the chrome client.
     */
    void setAgentWebChromeClient(Object agent);

    /**
     * Installs the kernel's view client agent (SystemWebViewAgent or X5WebViewAgent).
     */
    void setAgentWebViewClient(Object agent);

    void loadUrl(String url);

    void addJavascriptInterface(Object object, String name);

    void reload();

    void onPause();

    void onResume();

    void destroy();
}
