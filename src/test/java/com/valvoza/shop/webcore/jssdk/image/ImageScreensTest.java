/*
 * Drives the image picker and image preview screens under Robolectric, reaching views by child
 * index and feeding them clicks and synthetic touches; the picker is opened through
 * ImageSelector.open from a host activity that has three seeded images.
 */
package com.valvoza.shop.webcore.jssdk.image;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valvoza.shop.webcore.jssdk.image.imageselector.*;
import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
  /**
   * Walks child indices down from the content frame, so at(a, 0, 1) is the second child of its
   * first child; every view stepped through on the way must be a ViewGroup.
   */
  static View at(Activity a, int... path) {
    View v = a.findViewById(android.R.id.content);
    for (int i : path) v = ((ViewGroup) v).getChildAt(i);
    return v;
  }

  /**
   * The y coordinate stays 100 and downTime stays 0, so the events of one gesture differ only in x
   * and event time.
   */
  static void touch(View v, int action, long time, float x) {
    v.dispatchTouchEvent(obtain(0, time, action, x, 100, 0));
  }

  @Test public void pickerSelectsUpToMaxInOrder() {
    Activity host = Robolectric.setupActivity(Activity.class);
    for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
      ContentValues v = new ContentValues();
      v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
      host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }
    ImageSelector.open(host, new ImageSelectorConfig.Builder(new DefaultImageLoader())
        .maxNum(2).build());
    // Robolectric only records the intent the host started, so the selector activity is built from
    // that intent here.
    Activity a = Robolectric.buildActivity(ImageSelectorActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    GridView grid = (GridView) at(a, 0, 1);
    assertEquals(3, grid.getCount());
    // Clicks on 2 and 0 reach maxNum 2, so the click on 1 is refused with the toast checked next,
    // and the selection stays 2, 0.
    for (int i : new int[] {2, 0, 1}) grid.performItemClick(null, i, i);
    assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
    TextView ok = (TextView) at(a, 0, 0, 1);
    assertEquals("确定(2/2)", ok.getText().toString());
    ok.performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    // The result keeps click order rather than grid order, which is why position 2 comes before
    // position 0.
    assertEquals(List.of(grid.getItemAtPosition(2), grid.getItemAtPosition(0)),
        shadowOf(a).getResultIntent().getStringArrayListExtra("select_result"));
  }

  @Test public void previewStartsAtCurrentAndMoves() {
    Intent intent = new Intent().putExtra("images", new ArrayList<>(List.of("/a", "/b", "/c")))
        .putExtra("current_item", 1);
    Activity a = Robolectric.buildActivity(MoreImageShowActivity.class, intent).setup().get();
    TextView label = (TextView) at(a, 0, 1);
    // current_item is zero-based: index 1 of three paths shows as 2/3.
    assertEquals("2/3", label.getText().toString());
    View root = at(a, 0);
    touch(root, ACTION_DOWN, 0, 300); // 向左滑：下一张
    touch(root, ACTION_MOVE, 10, 200);
    // A 200-pixel leftward drag in 20 ms moves from index 1 to the last image.
    touch(root, ACTION_UP, 20, 100);
    assertEquals("3/3", label.getText().toString());
    touch(root, ACTION_DOWN, 30, 10); // 点左半屏：上一张
    touch(root, ACTION_UP, 30, 10);
    assertEquals("2/3", label.getText().toString());
  }
}
