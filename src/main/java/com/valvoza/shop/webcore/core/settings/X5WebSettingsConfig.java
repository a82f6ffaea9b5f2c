/*
 * Applies the same fixed options to a com.tencent.smtt.sdk WebSettings through the base configure
 * hook, with a few differences. It makes no mixed-content or media-gesture calls, uses
 * SINGLE_COLUMN layout on API 19+, and leaves built-in zoom controls untouched. App cache and
 * databases go to separate private app directories from getDir instead of the cache directory. The
 * user-agent marker follows the same stored flag, true when unset.
 */
package com.valvoza.shop.webcore.core.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;
import com.valvoza.shop.webcore.core.prefs.SharedPrefsHelper;

public class X5WebSettingsConfig extends BaseWebSettingsConfig<WebSettings> {

  private Context context;

  public X5WebSettingsConfig(Context context) {
    this.context = context;
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void configure(WebSettings webSetting) {
    webSetting.setJavaScriptEnabled(true);
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    // The check uses the host Android API level, even though the settings object belongs to the X5
    // kernel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webSetting.setAllowFileAccessFromFileURLs(false);
      webSetting.setAllowUniversalAccessFromFileURLs(false);
    }
    webSetting.setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // SINGLE_COLUMN is used here, where the system config uses TEXT_AUTOSIZING.
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    } else {
      webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
    // 是否新版本的SDK
    SharedPrefsHelper.init(context, "KEY_IS_NEW_VERSION_SDK");
    // With no stored value the default true applies, so the marker is added.
    boolean isNewSdk = (boolean) SharedPrefsHelper.get("KEY_IS_NEW_VERSION_SDK", true);
    if (isNewSdk) {
      String userAgent = webSetting.getUserAgentString();
      // Appended without a space and again on every configure call, so repeated calls stack the
      // marker.
      userAgent+=";ValvoZaApp";
      webSetting.setUserAgentString(userAgent);
    }
    webSetting.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
    webSetting.setLoadWithOverviewMode(true);
    // Built-in zoom controls are not set here, unlike in the system config.
    webSetting.setSupportZoom(false);//是否支持缩放，默认为true。
    webSetting.setLoadsImagesAutomatically(true); //支持自动加载图片
    webSetting.setBlockNetworkImage(false);// 不阻止加载网络图片
    webSetting.setDatabaseEnabled(true);//开启 database storage API 功能
    webSetting.setAppCacheEnabled(true);//开启 Application Caches 功能
    webSetting.setSupportMultipleWindows(false);
    // getDir creates the directory if missing, so app cache and databases live outside the cache
    // dir and are not removed when the system clears cache.
    webSetting.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath()); //设置  Application Caches 缓存目录
    webSetting.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath()); //设置database缓存路径
    // Only geolocation data stays under the cache directory, matching the system config's path.
    webSetting.setGeolocationDatabasePath(context.getCacheDir().getAbsolutePath() + "/webcache");//设置地图路径
    webSetting.setNeedInitialFocus(true); //当webview调用requestFocus()时webview是否需要获取焦点
    webSetting.setDefaultTextEncodingName("utf-8");
    webSetting.setDefaultFontSize(16);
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
