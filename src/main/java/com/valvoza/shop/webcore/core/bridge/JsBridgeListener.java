/*
 * A host-side hook for page events, which ValvoZaJsBridge delivers on the UI thread.
 */
package com.valvoza.shop.webcore.core.bridge;

/**
 * Receives the events a page sends through ValvoZaJsBridge.onJsInteract.
 */
public interface JsBridgeListener {
    void onJsInteract(int eventId, JsCallbackResponse response);
}
