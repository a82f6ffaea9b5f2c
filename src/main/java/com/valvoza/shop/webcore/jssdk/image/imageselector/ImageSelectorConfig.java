/*
 * Options for ImageSelectorActivity, built through the nested Builder and sent as a Serializable
 * Intent extra, so every field, including the loader, must be serializable. The fields are
 * package-private and the activity reads them directly.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorConfig implements Serializable {
  DefaultImageLoader loader;
  /**
   * Ints that are never set stay 0; with maxNum 0, every new pick hits the limit.
   */
  int titleBgColor, statusBarColor, titleColor, btnTextColor, maxNum, requestCode;
  ArrayList<String> pathList = new ArrayList<>();
  String filePath;
  boolean needCamera;

  public static class Builder {
    private final ImageSelectorConfig c = new ImageSelectorConfig();

    public Builder(DefaultImageLoader loader) { c.loader = loader; }
    public Builder titleBgColor(int v) { c.titleBgColor = v; return this; }
    public Builder statusBarColor(int v) { c.statusBarColor = v; return this; }
    public Builder titleColor(int v) { c.titleColor = v; return this; }
    public Builder btnTextColor(int v) { c.btnTextColor = v; return this; }
    public Builder maxNum(int v) { c.maxNum = v; return this; }
    /**
     * Copied so that later changes to the caller's list don't reach the config.
     */
    public Builder pathList(List<String> v) { c.pathList = new ArrayList<>(v); return this; }
    public Builder filePath(String v) { c.filePath = v; return this; }
    public Builder needCamera() { c.needCamera = true; return this; }
    public Builder requestCode(int v) { c.requestCode = v; return this; }
    /**
     * Returns the builder's single instance, so further setter calls still change the built
     * config.
     */
    public ImageSelectorConfig build() { return c; }
  }
}
