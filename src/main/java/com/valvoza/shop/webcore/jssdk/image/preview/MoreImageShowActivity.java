/*
 * A full-screen, read-only viewer for the list passed in the images extra, starting at
 * current_item. Gestures change the index through show, which checks bounds, updates the 1-based
 * label and loads the bitmap with ImageUtils on a new thread.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import shop.web.sdk.core.jsapi.image.ImageUtils;

import java.util.ArrayList;

// 只读大图预览：滑动或点按左右半屏切换
public class MoreImageShowActivity extends Activity {
  private ArrayList<String> images;
  private int current;
  private ImageView image;
  private TextView label;

  @Override protected void onCreate(Bundle state) {
    super.onCreate(state);
    images = getIntent().getStringArrayListExtra("images");
    FrameLayout root = new FrameLayout(this);
    root.setBackgroundColor(0xff000000);
    image = new ImageView(this);
    root.addView(image);
    label = new TextView(this);
    label.setTextColor(0xffffffff);
    label.setTextSize(16);
    root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    GestureDetector gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
      // Returning true for the down event lets the detector receive the taps and flings that
      // follow.
      @Override public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override public boolean onSingleTapUp(MotionEvent e) {
        // A tap on the left half goes back one image, and a tap on the right half goes forward
        // one.
        show(current + (e.getX() < root.getWidth() / 2 ? -1 : 1));
        return true;
      }

      @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // A leftward fling, with negative x velocity, shows the next image.
        show(current + (vx < 0 ? 1 : -1));
        return true;
      }
    });
    root.setOnTouchListener((v, e) -> gestures.onTouchEvent(e));
    setContentView(root);
    show(getIntent().getIntExtra("current_item", 0));
  }

  private void show(int i) {
    // Moves past either end are ignored, and so is any move in an empty list.
    if (i < 0 || i >= images.size()) return;
    current = i;
    // Integer addition runs before string concatenation, so index 2 of 5 reads 3/5.
    label.setText(i + 1 + "/" + images.size());
    // Cleared first so the previous image doesn't stay on screen while the new one loads.
    image.setImageBitmap(null);
    String url = images.get(i);
    new Thread(() -> {
      Bitmap bitmap = ImageUtils.loadBitmap(this, url);
      // 已翻到别的图时丢弃
      runOnUiThread(() -> {
        if (current == i) image.setImageBitmap(bitmap);
      });
    }).start();
  }
}
