/*
 * Serves the "chooseImage" bridge call by letting the user pick up to `count` images, uploading
 * each one and answering the page once with all resulting URLs. `handle` stores the callback and
 * reads the limit, then `requestPermissions` checks storage access and opens the selector with
 * request code 1003. The selector's result `Intent` is passed into `handleSelectResult`, which
 * fills `selectedPaths` and starts one compression per path. Each compressed file goes to
 * `uploadImage`, whose successes collect in `uploadedUrls` until the counts match. Any
 * compression, HTTP or parse error answers the stored callback at once through `errorResult`.
 */
package app.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.core.prefs.SharedPrefsHelper;
import com.valvoza.shop.webcore.jssdk.image.imageselector.DefaultImageLoader;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelector;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelectorConfig;

import shop.web.sdk.core.R;
import shop.web.sdk.core.jsapi.bridge.BaseBridgeHandler;
import shop.web.sdk.core.jsapi.config.EnvConfig;
import shop.web.sdk.core.jsapi.image.ImageUtils;
import shop.web.sdk.core.jsapi.network.HttpCallback;
import shop.web.sdk.core.jsapi.network.HttpClient;
import shop.web.sdk.core.jsapi.util.PermissionListener;
import shop.web.sdk.core.jsapi.util.PermissionUtils;
import shop.web.sdk.core.jsapi.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageHandler extends BaseBridgeHandler {
  /**
   * Holds the URLs of finished uploads. When its size equals the size of selectedPaths, the
   * combined reply is sent and both lists are emptied; a new selection empties it too.
   */
  public List<String> uploadedUrls = new ArrayList<>();
  /**
   * Set by each `handle` call and read later by the asynchronous compression and upload callbacks,
   * so a new call redirects any replies still pending.
   */
  private CallBackFunction callback;
  /**
   * Static, so every handler instance shares this one list; it is also handed to the selector as
   * its `pathList`.
   */
  public static List<String> selectedPaths = new ArrayList<>();

  public ChooseImageHandler(Context context) {
    super(context);
  }

  /**
   * maxNum is the largest number of images the picker may return.
   */
  private void requestPermissions(int maxNum) {
    // Both read and write storage must already be held to skip the dialog.
    final String[] storagePermissions =
        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (PermissionUtils.hasPermissions(context, storagePermissions)) {
      openImageSelector(maxNum);
    } else {
      // Refusing only closes the dialog and sends no reply to the page.
      new AlertDialog.Builder(context)
          .setMessage("为保证选择图片成功，请允许使用手机的外部存储权限")
          .setNegativeButton("拒绝",
              (dialog, which) -> dialog.dismiss())
          .setPositiveButton("允许",
              new PermissionDialogListener(this, storagePermissions, maxNum))
          .show();
    }
  }

  /**
   * Carries the handler, the permission array and `maxNum` so that the system request, and a full
   * grant, can reopen the selector with the limit the page asked for.
   */
  static class PermissionDialogListener implements DialogInterface.OnClickListener {
    final ChooseImageHandler handler;
    final String[] permissions;
    final int maxNum;

    PermissionDialogListener(ChooseImageHandler handler, String[] permissions,
        int maxNum) {
      this.handler = handler;
      this.permissions = permissions;
      this.maxNum = maxNum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      PermissionUtils requester =
          PermissionUtils.with(handler.context);
      requester.permissions(permissions);
      requester.request(new ChooseImagePermissionCallback(this));
    }

    static class ChooseImagePermissionCallback implements PermissionListener {
      final PermissionDialogListener dialogListener;

      ChooseImagePermissionCallback(PermissionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
      }

      @Override
      public void onDenied(List<String> neverAskPermissions, boolean isAll) {
        // When `isAll` is true the user is sent to the app settings; otherwise only a toast is
        // shown. Neither branch answers the page callback.
        if (isAll) {
          ToastUtils.show("被永久拒绝授权，请手动授予权限",
              dialogListener.handler.context);
          PermissionUtils.openSettings(
              dialogListener.handler.context, dialogListener.permissions);
        } else {
          ToastUtils.show("没有权限无法选择图片呦",
              dialogListener.handler.context);
        }
      }

      @Override
      public void onGranted(List<String> grantedPermissions, boolean isAll) {
        // Only a full grant opens the selector; a partial grant stops at a toast.
        if (isAll) {
          dialogListener.handler.openImageSelector(dialogListener.maxNum);
        } else {
          ToastUtils.show("获取权限成功，部分权限未正常授予",
              dialogListener.handler.context);
        }
      }
    }
  }

  void openImageSelector(int maxNum) {
    // Emptying the shared list first means the selector starts with nothing preselected.
    if (selectedPaths.size() > 0) {
      selectedPaths.clear();
    }
    ImageSelectorConfig.Builder builder =
        new ImageSelectorConfig.Builder(new DefaultImageLoader());
    builder.titleBgColor(context.getResources().getColor(R.color.image_selector_title_bar));
    builder.statusBarColor(context.getResources().getColor(R.color.image_selector_status_bar));
    builder.titleColor(context.getResources().getColor(R.color.image_selector_text));
    builder.btnTextColor(context.getResources().getColor(R.color.image_selector_text));
    builder.maxNum(maxNum);
    builder.pathList(selectedPaths);
    builder.filePath("/shopSdk/camera");
    builder.needCamera();
    // The activity result carrying "select_result" comes back under this code.
    builder.requestCode(1003);
    ImageSelectorConfig config = builder.build();
    // The cast requires `context` to be an `Activity`; any other `Context` throws
    // `ClassCastException` here.
    ImageSelector.open((Activity) context, config);
  }

  private void compressImage(String path) {
    ImageUtils.ImageCompressor.CompressBuilder builder = ImageUtils.ImageCompressor.with(context);
    builder.load(new File(path));
    builder.ignoreBy(100);
    builder.filter(new ImageUtils.CompressFilter() {
      @Override public boolean apply(String srcPath) {
        // The filter returns false for an empty path and for names ending in ".gif" in any letter
        // case; for example, "A.GIF" gives false.
        return !TextUtils.isEmpty(srcPath) && !srcPath.toLowerCase().endsWith(".gif");
      }
    });
    builder.setCompressListener(new ImageUtils.CompressCallback() {
      @Override public void onSuccess(File compressedImage) {
        // Only a non-null compressed file is uploaded. onStart does nothing; onError answers the
        // page at once.
        if (compressedImage != null) {
          uploadImage(compressedImage.getPath());
        }
      }

      @Override public void onStart() {

      }

      @Override public void onError(Throwable error) {
        callback.onCallBack(errorResult(error.getMessage()));
      }
    });
    builder.launch();
  }

  private void uploadImage(String path) {
    // An empty path returns without a reply and without adding a URL.
    if (path.isEmpty()) {
      return;
    }
    final Map<String, Object> params = new HashMap<>(3);
    params.put("upload_file", new File(path));
    final Map<String, String> headers = new HashMap<>(2);
    // The session cookie goes with the upload so the server sees the page's login.
    headers.put("Cookie", SessionManager.getInstance().getCookie());
    SharedPrefsHelper.init(context.getApplicationContext(), "XIAO_E_SDK");
    // The endpoint is built from the current environment host plus a fixed path.
    final String url = EnvConfig.getInstance().getHost() + "/common_h5/upload_file";
    HttpClient.getInstance().upload(true, url, params, headers, new HttpCallback() {
      @Override public void onProgress(long total, long current, String path) {

      }

      @Override public void onSuccess(File saveFile, String response) {
        // With no stored callback, the response is dropped and its URL is not recorded.
        if (callback == null) {
          return;
        }
        try {
          // A server `code` of 0 marks success, and `data` holds the uploaded image URL.
          if (new JSONObject(response).getInt("code") == 0) {
            String imgurl = new JSONObject(response).getString("data");
            uploadedUrls.add(imgurl);
            // With 3 paths selected, the first two successes bring the count to 1 and then 2, so
            // no reply is sent. The third success brings it to 3, which sends
            // {"code":0,"imgUrl":[...]}. The URLs are listed in the order the uploads finished,
            // not the order they were selected.
            if (uploadedUrls.size() == selectedPaths.size()) {
              JSONObject ret = new JSONObject();
              JSONArray imgArray = new JSONArray();
              for (int i = 0; i < uploadedUrls.size(); i++) {
                imgArray.put(uploadedUrls.get(i));
              }
              ret.put("code", 0);
              ret.put("imgUrl", imgArray);
              callback.onCallBack(ret.toString());
              // Clearing both lists after the reply lets the next selection start counting from
              // zero.
              uploadedUrls.clear();
              selectedPaths.clear();
            }
          } else {
            // A non-zero code answers at once with the raw response; the next selection empties
            // both lists.
            callback.onCallBack(errorResult(response));
          }
        } catch (JSONException e) {
          // A response that is not JSON, or lacks `code` or `data`, answers with the parser's
          // message.
          callback.onCallBack(errorResult(e.getMessage()));
        }
      }

      @Override public void onFailure(String error) {
        callback.onCallBack(errorResult(error));
      }
    });
  }

  @Override public void handle(String params, CallBackFunction callback) {
    this.callback = callback;
    // Falls back to 9 when `params` is not JSON or has no `count`. Any parsed value, including 0,
    // is passed on unchanged.
    int maxNum = 9;
    try {
      maxNum = new JSONObject(params).getInt("count");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    requestPermissions(maxNum);
  }

  /**
   * A null `Intent` or an empty "select_result" list ends the flow with no reply to the page.
   */
  public void handleSelectResult(Intent data) {
    if (data == null) {
      return;
    }
    ArrayList<String> result = data.getStringArrayListExtra("select_result");
    if (!ImageUtils.isEmpty(result)) {
      // The selection is replaced so its size matches the number of compressions started below, and
      // URLs left by a failed round are dropped.
      selectedPaths.clear();
      uploadedUrls.clear();
      selectedPaths.addAll(result);
      // Shows the chosen paths to the user before the uploads begin.
      ToastUtils.show("已选图片路径：\n" + selectedPaths.toString(), context);
      // 压缩图片
      for (String s : selectedPaths) {
        compressImage(s);
      }
    }
  }

  @Override public String getName() {
    return "chooseImage";
  }
}
