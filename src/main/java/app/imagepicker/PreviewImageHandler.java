/*
 * Serves the "previewImage" bridge call. It reads a "urls" array and a "current" URL from the
 * JSON, opens a read-only image viewer at the matching position, then answers success with an
 * "action" field. `handle` stores the raw JSON and the callback, and `handlePreview` uses both
 * right away.
 */
package app.imagepicker;

import android.content.Context;
import android.content.Intent;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.jssdk.image.preview.MoreImageShowActivity;

import shop.web.sdk.core.jsapi.bridge.BaseBridgeHandler;
import shop.web.sdk.core.jsapi.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewImageHandler extends BaseBridgeHandler {
  private String json;
  private CallBackFunction callback;

  public PreviewImageHandler(Context context) {
    super(context);
  }

  private void openPreview(List<String> images, int current) {
    // A null list becomes an empty one, so the viewer always receives an `ArrayList`.
    if (images == null) {
      images = new ArrayList<>(3);
    }
    Intent intent = new Intent(context, MoreImageShowActivity.class);
    intent.putExtra("images", ImageUtils.toArrayList(images));
    intent.putExtra("current_item", current);
    intent.putExtra("onlyRead", true);
    context.startActivity(intent);
  }

  private void handlePreview() {
    if (callback == null) {
      return;
    }
    try {
      JSONObject params = new JSONObject(json);
      JSONArray urlArr = params.getJSONArray("urls");
      List<String> urls = new ArrayList<>();
      for (int i = 0; i < urlArr.length(); i++) {
        urls.add(urlArr.getString(i));
      }
      String currURL = params.getString("current");
      // With urls [a, b, c], current "b" opens at index 1; a current value not in the list opens
      // at 0.
      if (urls.contains(currURL)) {
        openPreview(urls, urls.indexOf(currURL));
      } else {
        openPreview(urls, 0);
      }
      JSONObject ret = new JSONObject();
      ret.put("action", "预览图片");
      callback.onCallBack(successResult(ret));
    } catch (JSONException e) {
      // A missing "urls" or "current" throws before the viewer opens, so only the error reply is
      // sent.
      callback.onCallBack(errorResult(e.getMessage()));
    }
  }

  @Override public void handle(String params, CallBackFunction callback) {
    this.json = params;
    this.callback = callback;
    handlePreview();
  }

  @Override public String getName() {
    return "previewImage";
  }
}
