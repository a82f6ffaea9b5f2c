/*
 * Connects page JavaScript to native handlers and to a host listener. Page calls arrive on a
 * bridge thread and are moved to the activity's UI thread. There, callHandler looks up a handler
 * by name and answers through a callback that runs a javascript: URL in the same web view.
 * onJsInteract instead passes events to the listener the host set.
 */
package com.valvoza.shop.webcore.core.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import shop.web.sdk.core.jsapi.bridge.BaseBridgeHandler;

/**
 * 页面通过 window.ValvoZaJsBridge 调用原生；回复走 ValvoZaJsBridgeCallback(callbackId, data)。
 */
public class ValvoZaJsBridge {

    private final Activity activity;
    private final ICustomWebView webView;
    /**
     * Filled by registerHandler from ValvoZaWeb's constructor and read inside the UI-thread
     * runnable of callHandler.
     */
    private final Map<String, BaseBridgeHandler> handlers = new HashMap<>();
    private JsBridgeListener listener;

    public ValvoZaJsBridge(Activity activity, ICustomWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void registerHandler(BaseBridgeHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callHandler(String name, String params, String callbackId) {
        log("callHandler " + name + " " + params);
        activity.runOnUiThread(() -> {
            // quote turns both values into JS string literals. For example, callbackId cb1 with
            // data {"code":0} runs ValvoZaJsBridgeCallback("cb1","{\"code\":0}"), so the page
            // receives data as a string it must parse.
            CallBackFunction callback = data -> webView.loadUrl("javascript:ValvoZaJsBridgeCallback("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")");
            BaseBridgeHandler handler = handlers.get(name);
            if (handler != null) {
                handler.handle(params, callback);
            } else {
                // Unknown names still get a code -1 reply, so the page's callback fires even when
                // no handler matches.
                callback.onCallBack("{\"code\":-1,\"msg\":" + JSONObject.quote("未注册的方法：" + name) + "}");
            }
        });
    }

    @JavascriptInterface
    public void onJsInteract(int eventId, String data) {
        log("onJsInteract " + eventId + " " + data);
        activity.runOnUiThread(() -> {
            // Events are dropped while no listener is set.
            if (listener != null) listener.onJsInteract(eventId, new JsCallbackResponse(data));
        });
    }

    private static void log(String msg) {
        if (ValvoZaWeb.isLogOpen()) Log.d("ValvoZaJsBridge", msg);
    }
}
