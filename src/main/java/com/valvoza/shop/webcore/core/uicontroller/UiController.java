/*
 * Implemented by UiControllerAdapter and called by the chrome and view client agents.
 */
package com.valvoza.shop.webcore.core.uicontroller;

/**
 * What the agents report to the page's UI.
 */
public interface UiController {

    void onProgressChanged(int newProgress);

    /**
     * A main-frame load failed.
     */
    void onReceivedError();
}
