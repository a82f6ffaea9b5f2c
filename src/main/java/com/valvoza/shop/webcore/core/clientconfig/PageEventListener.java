/*
 * Callback reporting a page URL with success and popup flags.
 */
package com.valvoza.shop.webcore.core.clientconfig;

public interface PageEventListener {

    void onPageEvent(String url, boolean isSuccess, boolean isPopup);
}
