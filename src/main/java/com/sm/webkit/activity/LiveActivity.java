/*
 * Hosts a web page inside an activity, driven by launch extras. It sets up the web SDK with app
 * and client ids, builds a web view in the layout's parent container, loads the initial URL and
 * syncs a token built from the key and value extras. Bridge events can retitle the screen. The
 * back button and back key step through web history before closing. Lifecycle callbacks, activity
 * results and key events are forwarded to the web view, and destruction also calls the SDK logout.
 */
package com.sm.webkit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvoza.shop.webcore.core.XEToken;
import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.bridge.JsBridgeListener;
import com.valvoza.shop.webcore.core.bridge.JsCallbackResponse;

import app.lanvirio.IntResourceIds;
import app.lanvirio.ViewResourceIds;

public class LiveActivity extends Activity {

    private TextView titleView;
    private ImageView backButton;
    private ValvoZaWeb webView;

    /**
     * Must run before loadWeb, so the web view is built after this setup; logging is on only when
     * the enableLog extra is true, and off when it is absent.
     */
    private void initSdk() {
        String appId = getIntent().getStringExtra("appId");
        String clientId = getIntent().getStringExtra("clientId");
        boolean enableLog = getIntent().getBooleanExtra("enableLog", false);
        ValvoZaWeb.init(this, appId, clientId, ValvoZaWeb.WebViewType.X5);
        ValvoZaWeb.isOpenLog(enableLog);
    }

    private void bindListeners() {
        webView.setJsBridgeListener(new JsBridgeListener() {
            @Override
            public void onJsInteract(int eventId, JsCallbackResponse response) {
                // Only bridge event id 4 is acted on, and a null or empty payload leaves the
                // current title as it is.
                if (eventId == 4) {
                    if (!TextUtils.isEmpty(response.getResponseData())) {
                        titleView.setText(response.getResponseData());
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back inside the web history while a previous page exists; only when none
                // is left does the activity close.
                if (webView.canGoBack()) {
                    webView.handlerBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void loadWeb() {
        String initialUrl = getIntent().getStringExtra("initialUrl");
        String tokenKey = getIntent().getStringExtra("tokenKey");
        String tokenVal = getIntent().getStringExtra("tokenValue");

        // The parent must be a RelativeLayout in the inflated layout, and the web view fills it in
        // both directions.
        RelativeLayout webParent = findViewById(IntResourceIds.webParentId);
        webView = ValvoZaWeb.with(this)
                .setWebParent(webParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultUI()
                .useDefaultTopIndicator(Color.RED)
                // 构建Web
                .buildWeb()
                // 加载url
                .loadUrl(initialUrl);

        //  同步登录信息
        XEToken xeToken = new XEToken(tokenKey, tokenVal);
        // The token is synced after loadUrl has been called on the built view, and missing extras
        // reach the token as null.
        webView.sync(xeToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewResourceIds.activityLiveLayoutId);
        backButton = findViewById(IntResourceIds.backId);
        titleView = findViewById(IntResourceIds.titleId);
        // Order matters: SDK setup comes before the web view is built, and listeners are bound
        // last because they use webView and the two views found above.
        initSdk();
        loadWeb();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
        ValvoZaWeb.userLogout(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view sees every key first; only keys it reports as unhandled fall through to the
        // default activity behaviour.
        if (webView.handlerKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
