/*
 * Starts ImageSelectorActivity with the config in the "config" extra; the chosen paths come back
 * to the caller under config.requestCode.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import android.app.Activity;
import android.content.Intent;

public class ImageSelector {
  public static void open(Activity activity, ImageSelectorConfig config) {
    activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
        .putExtra("config", config), config.requestCode);
  }
}
