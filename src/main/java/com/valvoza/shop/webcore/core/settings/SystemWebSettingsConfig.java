/*
 * Applies one fixed set of options to an android.webkit WebSettings through the base class's
 * configure hook. It turns on JavaScript, DOM storage and database storage. It stops file URLs
 * from reading other files or origins, turns off zoom, geolocation and password saving, and
 * bypasses the cache. A shared-preference flag, true when unset, decides whether a marker is
 * appended to the user agent. Storage paths point under the app's cache directory, and API-level
 * checks guard setters that older Android versions lack.
 */
package com.valvoza.shop.webcore.core.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.valvoza.shop.webcore.core.prefs.SharedPrefsHelper;

public class SystemWebSettingsConfig extends BaseWebSettingsConfig<WebSettings> {

  private Context context;

  public SystemWebSettingsConfig(Context context) {
    this.context = context;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void configure(WebSettings webSetting) {
    webSetting.setJavaScriptEnabled(true);
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    // Both setters exist only from API 16, so older devices keep the platform defaults.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webSetting.setAllowFileAccessFromFileURLs(false);
      webSetting.setAllowUniversalAccessFromFileURLs(false);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On API 21+ an HTTPS page may load some insecure subresources in compatibility mode instead
      // of all being blocked.
      webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSetting.setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // TEXT_AUTOSIZING exists from API 19; earlier versions fall back to NORMAL.
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    } else {
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Media may autoplay without a tap on API 17+.
      webSetting.setMediaPlaybackRequiresUserGesture(false);
    }
    // 是否新版本的SDK
    SharedPrefsHelper.init(context, "KEY_IS_NEW_VERSION_SDK");
    // init runs first with the same key. When nothing was stored the default true applies, so the
    // marker is appended unless the flag was saved as false.
    boolean isNewSdk = (boolean) SharedPrefsHelper.get("KEY_IS_NEW_VERSION_SDK", true);
    if (isNewSdk) {
      String userAgent = webSetting.getUserAgentString();
      // The marker is appended without a space, e.g. "... Mobile Safari/537.36" becomes "...
      // Mobile Safari/537.36;ValvoZaApp".
      userAgent += ";ValvoZaApp";
      // The current agent is read and extended each time configure runs, so configuring the same
      // settings twice appends the marker twice.
      webSetting.setUserAgentString(userAgent);
    }
    webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
    webSetting.setLoadWithOverviewMode(true);
    webSetting.setSupportZoom(false);//是否支持缩放，默认为true。是下面那个的前提。
    webSetting.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
    webSetting.setLoadsImagesAutomatically(true); //支持自动加载图片
    webSetting.setBlockNetworkImage(false);// 不阻止加载网络图片
    webSetting.setDatabaseEnabled(true);//开启 database storage API 功能
    webSetting.setAppCacheEnabled(true);//开启 Application Caches 功能
    // Scripts may still call window.open, as allowed above, but no separate window is requested.
    webSetting.setSupportMultipleWindows(false);
    // The database, app cache and geolocation data all share the one webcache directory under
    // getCacheDir(), which Android may clear when storage runs low.
    webSetting.setDatabasePath(context.getCacheDir().getAbsolutePath() + "/webcache");
    webSetting.setAppCachePath(context.getCacheDir().getAbsolutePath() + "/webcache");//设置  Application Caches 缓存目录
    webSetting.setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath() + "/webcache");//设置地图路径
    webSetting.setNeedInitialFocus(true); //当webview调用requestFocus()时webview是否需要获取焦点
    webSetting.setDefaultTextEncodingName("utf-8");
    webSetting.setDefaultFontSize(16);
    // Text is never rendered below 12 even when a page asks for smaller.
    webSetting.setMinimumFontSize(12);
    webSetting.setGeolocationEnabled(false);//关闭定位功能
    webSetting.setDomStorageEnabled(true);//DomStorage 功能开启
    webSetting.setSavePassword(false);//不保存密码
    // WebSettings.LOAD_CACHE_ELSE_NETWORK ：优先获取本地的缓存数据，如果不存在，则请求网络。
    // WebSettings.LOAD_NO_CACHE ：不使用缓存，只加载网络数据。
    // WebSettings.LOAD_CACHE_ONLY ：只读取本地的缓存数据
    webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式

  }
}
