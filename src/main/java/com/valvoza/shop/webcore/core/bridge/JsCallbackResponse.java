/*
 * An immutable holder for the raw string a page passed to onJsInteract, handed over unparsed.
 */
package com.valvoza.shop.webcore.core.bridge;

/**
 * The data a page sent with an event.
 */
public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}
