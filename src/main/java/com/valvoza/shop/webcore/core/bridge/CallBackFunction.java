/*
 * A single-method reply hook; the bridge's implementation returns data to the page.
 */
package com.valvoza.shop.webcore.core.bridge;

/**
 * Answers one page call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
