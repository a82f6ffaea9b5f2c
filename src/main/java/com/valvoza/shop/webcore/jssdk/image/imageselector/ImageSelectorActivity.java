/*
 * Lets the user pick images from the device library for a caller that started it with an
 * ImageSelectorConfig. onCreate builds a title bar and a three-column grid of library paths,
 * newest first, with an optional camera cell at the front. Taps toggle paths in chosen, which
 * starts as the config's preset list, and the OK button returns chosen. Picking the camera cell
 * instead asks for the camera permission, takes a photo, saves it and returns only that file. Both
 * routes end in done, which returns the list under select_result.
 */
package com.valvoza.shop.webcore.jssdk.image.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.web.sdk.core.jsapi.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 图片选择页：网格列出相册图片，可选拍照
public class ImageSelectorActivity extends Activity {
  private ImageSelectorConfig c;
  private ArrayList<String> chosen;
  private Button ok;

  @Override protected void onCreate(Bundle state) {
    super.onCreate(state);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    c = (ImageSelectorConfig) getIntent().getSerializableExtra("config");
    // A copy, so toggling doesn't change the config's list; preset paths show as chosen and count
    // toward maxNum.
    chosen = new ArrayList<>(c.pathList);
    getWindow().setStatusBarColor(c.statusBarColor);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    LinearLayout bar = new LinearLayout(this);
    bar.setBackgroundColor(c.titleBgColor);
    TextView title = new TextView(this);
    title.setText("选择图片");
    title.setTextColor(c.titleColor);
    title.setTextSize(18);
    title.setPadding(30, 0, 0, 0);
    title.setGravity(Gravity.CENTER_VERTICAL);
    // Width 0 with weight 1 and full height lets the title take whatever space the OK button
    // leaves.
    bar.addView(title, new LinearLayout.LayoutParams(0, -1, 1));
    ok = new Button(this);
    ok.setBackgroundColor(0);
    ok.setTextColor(c.btnTextColor);
    ok.setOnClickListener(v -> done(chosen));
    bar.addView(ok);
    root.addView(bar);

    List<String> images = new ArrayList<>();
    // A null entry marks the camera cell, so grid positions line up with images and index 0 is the
    // camera when needCamera is set.
    if (c.needCamera) images.add(null);
    // Reads only the file path column, newest first; try-with-resources closes the cursor.
    try (Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {MediaStore.Images.Media.DATA}, null, null,
        MediaStore.Images.Media.DATE_ADDED + " DESC")) {
      while (cur.moveToNext()) images.add(cur.getString(0));
    }
    // Each row is a third of the screen width tall, so a 1080 px wide screen gives 360 px cells.
    int size = getResources().getDisplayMetrics().widthPixels / 3;
    GridView grid = new GridView(this);
    grid.setNumColumns(3);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, images) {
      @Override public View getView(int i, View v, ViewGroup parent) {
        // Cells are recycled, so every property is set again here, including a zero filter for
        // unchosen paths that clears an earlier tint.
        ImageView iv = v == null ? new ImageView(getContext()) : (ImageView) v;
        iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String p = getItem(i);
        if (p == null) {
          iv.setImageResource(android.R.drawable.ic_menu_camera);
        } else {
          c.loader.displayImage(p, iv);
        }
        // 已选的变暗
        iv.setColorFilter(chosen.contains(p) ? 0x88000000 : 0);
        return iv;
      }
    };
    grid.setAdapter(adapter);
    grid.setOnItemClickListener((parent, v, i, id) -> {
      String p = images.get(i);
      // The camera cell never toggles; the photo flow continues in onRequestPermissionsResult.
      if (p == null) {
        requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
        return;
      }
      // When remove returns true, the path was chosen and is now unchosen. Otherwise it is a new
      // pick checked against maxNum, so with maxNum 9 and nine already chosen, a tenth tap only
      // shows a toast.
      if (!chosen.remove(p)) {
        if (chosen.size() >= c.maxNum) {
          ToastUtils.show("最多只能选择" + c.maxNum + "张", this);
          return;
        }
        chosen.add(p);
      }
      // Redraws the cells so the tint follows chosen, then updates the count.
      adapter.notifyDataSetChanged();
      count();
    });
    root.addView(grid);
    setContentView(root);
    // Called once here so preset selections appear in the button; for example, two presets with
    // maxNum 9 read 确定(2/9).
    count();
  }

  private void count() {
    ok.setText("确定(" + chosen.size() + "/" + c.maxNum + ")");
  }

  /**
   * Used by both the OK button and the camera path; when nothing was picked, an empty list is
   * returned.
   */
  private void done(ArrayList<String> result) {
    setResult(RESULT_OK, new Intent().putExtra("select_result", result));
    finish();
  }

  // 清单声明了相机权限，未授予时拍照会抛异常
  @Override public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
    // 0 is PERMISSION_GRANTED; a capture intent without an output URI returns a thumbnail bitmap
    // in the data extra.
    if (results.length > 0 && results[0] == 0) {
      startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    } else {
      ToastUtils.show("没有相机权限无法拍照", this);
    }
  }

  // 拍照返回：缩略图存为 JPEG 后直接返回
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the capture intent is started from this activity, so the request code isn't checked; a
    // cancelled capture leaves the picker open.
    if (resultCode != RESULT_OK) return;
    // filePath is appended as text to the storage root, so it needs its own leading separator; the
    // file name is the current time in milliseconds plus .jpg.
    File f = new File(Environment.getExternalStorageDirectory() + c.filePath,
        System.currentTimeMillis() + ".jpg");
    // The result isn't checked here; if the folder is missing, opening the stream below fails with
    // an IOException.
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      ToastUtils.show("保存照片失败", this);
      return;
    }
    // Only the photo is returned, and grid picks made earlier are not included.
    ArrayList<String> result = new ArrayList<>();
    result.add(f.getPath());
    done(result);
  }
}
