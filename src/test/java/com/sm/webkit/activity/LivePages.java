package com.sm.webkit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvoza.shop.webcore.core.bridge.ValvoZaJsBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.lanvirio.IntResourceIds;

/** Starts LiveActivity as the plugin does and reaches into its web view. */
public class LivePages {

    public static LiveActivity start(String initialUrl, String tokenKey, String tokenValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("tokenKey", tokenKey).putExtra("tokenValue", tokenValue)
                .putExtra("initialUrl", initialUrl).putExtra("appId", "app")
                .putExtra("clientId", "client").putExtra("enableLog", true);
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    public static WebView innerWebView(Activity a) {
        View v = ((ViewGroup) a.findViewById(IntResourceIds.webParentId)).getChildAt(0);
        return (WebView) (v instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) v).getView() : v);
    }

    public static ValvoZaJsBridge bridge(Activity a) {
        return (ValvoZaJsBridge) shadowOf(innerWebView(a)).getJavascriptInterface("ValvoZaJsBridge");
    }
}
