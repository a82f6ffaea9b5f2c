/*
 * Loads a local image file into an ImageView at reduced size; it is Serializable so it can travel
 * inside ImageSelectorConfig.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.Serializable;

public class DefaultImageLoader implements Serializable {
  // 缩小解码到长边不足 600px
  public void displayImage(String path, ImageView view) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, o);
    o.inJustDecodeBounds = false;
    // Doubles from 1: a 4000 px long side gives 2, 4, then 8, so the image decodes at about 500
    // px.
    o.inSampleSize = 1;
    while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize >= 600) o.inSampleSize *= 2;
    view.setImageBitmap(BitmapFactory.decodeFile(path, o));
  }
}
