package com.sm.webkit.activity;

import static com.sm.webkit.activity.LivePages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.core.webclient.webchromeclient.SystemChromeAgent;
import com.valvoza.shop.webcore.core.webclient.webviewclient.SystemWebViewAgent;
import com.valvoza.shop.webcore.core.webview.SystemCustomWebView;
import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import app.lanvirio.IntResourceIds;
import shop.web.sdk.core.jsapi.config.EnvConfig;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    static final String HOST = "https://shop.example.com:8443", URL = HOST + "/live?id=1";

    static String lastUrl(Activity a) {
        return shadowOf(innerWebView(a)).getLastLoadedUrl();
    }

    @After
    public void resetKernel() {
        ValvoZaWeb.init(null, null, null, ValvoZaWeb.WebViewType.X5);
    }

    @Test
    public void loadsPageWithToken() {
        LiveActivity a = start(URL, "tk", "v1");
        assertTrue(((ViewGroup) a.findViewById(IntResourceIds.webParentId)).getChildAt(0) instanceof com.tencent.smtt.sdk.WebView);
        assertEquals(URL, lastUrl(a));
        assertTrue(innerWebView(a).getSettings().getUserAgentString().endsWith(";ValvoZaApp"));
        assertEquals(HOST, EnvConfig.getInstance().getHost());
        assertEquals("tk=v1", CookieManager.getInstance().getCookie(HOST));
        assertEquals("tk=v1", SessionManager.getInstance().getCookie());
    }

    @Test
    public void pageEventsAndUnknownCall() {
        LiveActivity a = start(URL, "tk", "v1");
        bridge(a).onJsInteract(4, "标题");
        bridge(a).onJsInteract(4, "");
        assertEquals("标题", ((TextView) a.findViewById(IntResourceIds.titleId)).getText().toString());
        bridge(a).callHandler("nope", "{}", "c1");
        assertTrue(lastUrl(a).startsWith("javascript:ValvoZaJsBridgeCallback(\"c1\",\"{\\\"code\\\":-1,"));
    }

    @Test
    public void backThenDestroy() {
        LiveActivity a = start(URL, "tk", "v1");
        WebView inner = innerWebView(a);
        shadowOf(inner).pushEntryToHistory("a");
        shadowOf(inner).pushEntryToHistory("b");
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        a.findViewById(IntResourceIds.backId).performClick();
        assertTrue(a.isFinishing());
        var ins = ShadowInstrumentation.getInstrumentation();
        ins.callActivityOnPause(a);
        ins.callActivityOnDestroy(a);
        assertTrue(shadowOf(inner).wasOnPauseCalled() && shadowOf(inner).wasDestroyCalled());
        assertNull(SessionManager.getInstance().getCookie());
        assertNull(CookieManager.getInstance().getCookie(HOST));
    }

    @Test
    public void previewImage() {
        LiveActivity a = start(URL, "tk", "v1");
        bridge(a).callHandler("previewImage", "{\"urls\":[\"u1\",\"u2\"],\"current\":\"u2\"}", "p");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreImageShowActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Arrays.asList("u1", "u2"), i.getStringArrayListExtra("images"));
        assertEquals(1, i.getIntExtra("current_item", -1));
        assertTrue(i.getBooleanExtra("onlyRead", false));
        assertTrue(lastUrl(a).contains("{\\\"code\\\":0,"));
        bridge(a).callHandler("previewImage", "{\"urls\":[\"u1\"],\"current\":\"x\"}", "p");
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("current_item", -1));
        bridge(a).callHandler("previewImage", "{\"current\":\"u2\"}", "p");
        assertTrue(lastUrl(a).contains("No value for urls"));
    }

    @Test
    public void systemKernelWithDefaultUi() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ValvoZaWeb.init(a, "app", "client", ValvoZaWeb.WebViewType.SYSTEM);
        FrameLayout parent = new FrameLayout(a);
        ValvoZaWeb.with(a).setWebParent(parent, new ViewGroup.LayoutParams(-1, -1))
                .useDefaultUI().useDefaultTopIndicator(0xffff0000).buildWeb();
        SystemCustomWebView v = (SystemCustomWebView) parent.getChildAt(0);
        ShadowWebView s = shadowOf(v);
        assertTrue(s.getWebViewClient() instanceof SystemWebViewAgent && s.getWebChromeClient() instanceof SystemChromeAgent);
        assertTrue(v.getSettings().getUserAgentString().endsWith(";ValvoZaApp"));
        View error = parent.getChildAt(1), bar = parent.getChildAt(2);
        s.getWebChromeClient().onProgressChanged(v, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        s.getWebChromeClient().onProgressChanged(v, 100);
        assertEquals(View.GONE, bar.getVisibility());
        s.getWebViewClient().onReceivedError(v, -6, "down", "http://h/");
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(1, s.getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }
}
