/*
 * Serves the "saveImage" bridge call by writing an image to external storage under shopSdk/image
 * with a second-resolution timestamp as its name. `handle` stores the params and callback, then
 * storage permissions are checked, with an explanatory dialog first when they are missing. A PNG
 * or JPEG data URI is decoded and written on the calling thread. Any other value is treated as a
 * URL and loaded and saved on an `AsyncTask`, with a progress dialog shown meanwhile. The success
 * reply is sent as soon as the write finishes or the task is started, so for remote images it does
 * not wait for the download.
 */
package app.imagepicker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import shop.web.sdk.core.R;
import shop.web.sdk.core.jsapi.bridge.BaseBridgeHandler;
import shop.web.sdk.core.jsapi.image.ImageUtils;
import shop.web.sdk.core.jsapi.util.PermissionListener;
import shop.web.sdk.core.jsapi.util.PermissionUtils;
import shop.web.sdk.core.jsapi.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveImageHandler extends BaseBridgeHandler {
  /**
   * Created once with the handler's context and reused by every remote save.
   */
  private final ProgressDialog progressDialog;
  private String params;
  private CallBackFunction callback;

  public SaveImageHandler(Context context) {
    super(context);
    progressDialog = new ProgressDialog(context);
  }

  private void requestStoragePermission() {
    final String[] storagePermissions =
        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    if (PermissionUtils.hasPermissions(context, storagePermissions)) {
      saveImage();// 保存图片
    } else {
      new AlertDialog.Builder(context)
          .setMessage("为保证图片保存成功，请允许使用手机的外部存储权限").setNegativeButton(
          "拒绝", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).setPositiveButton("允许", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          PermissionUtils requester =
              PermissionUtils.with(context);
          requester.permissions(storagePermissions);
          requester.request(new PermissionListener() {
            @Override public void onDenied(List<String> neverAskPermissions, boolean isAll) {
              // When `isAll` is true the user is sent to the app settings; otherwise only a toast
              // is shown. Neither path replies to the page.
              if (isAll) {
                ToastUtils.show("被永久拒绝授权，请手动授予权限", context);
                PermissionUtils.openSettings(context, storagePermissions);
              } else {
                ToastUtils.show("没有权限无法保存图片呦", context);
              }
            }

            @Override public void onGranted(List<String> grantedPermissions, boolean isAll) {
              // Only a full grant saves; a partial grant stops at a toast.
              if (isAll) {
                saveImage();
              } else {
                ToastUtils.show(context.getString(R.string.permission_partially_granted), context);
              }
            }
          });
        }
      }).show();
    }
  }

  @SuppressLint("StaticFieldLeak") private void saveRemoteImage(final String url) {
    // An empty or null URL shows a toast and starts no task, yet `saveImage` still replies
    // success.
    if (TextUtils.isEmpty(url)) {
      ToastUtils.show("无效的图片资源", context);
    } else {
      new AsyncTask<Void, Void, String>() {

        @Override
        protected void onPreExecute() {
          progressDialog.setMessage("正在保存...");
          progressDialog.show();
        }

        @Override protected String doInBackground(Void... voids) {
          // The name comes from the pattern yyyyMMddHHmmss, so two saves within the same second
          // target the same file.
          String filePath = Environment.getExternalStorageDirectory()
              + "/shopSdk/image/"
              + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
              + ".png";
          Bitmap bitmap = ImageUtils.loadBitmap(context, url);
          // Yields the path only when `saveBitmap` reports true; otherwise it yields null.
          return ImageUtils.saveBitmap(bitmap, filePath) ? filePath : null;
        }

        @Override protected void onPostExecute(String result) {
          showResult(result);
        }

        private void showResult(String path) {
          progressDialog.dismiss();
          // On a null path the dialog still closes, but no toast or gallery update follows.
          if (path != null) {
            ToastUtils.show("已保存到：" + path, context);
            ImageUtils.notifyGallery(context, path);
          }
        }
      }.execute();
    }
  }

  private void saveImage() {
    if (callback == null) {
      return;
    }
    try {
      JSONObject params = new JSONObject(this.params);
      String image = params.getString("imagePath");
      // Only these two data URI prefixes are decoded here; anything else, including other data
      // URIs, goes to `saveRemoteImage`.
      if (image.contains("data:image/png;base64,") || image.contains("data:image/jpeg;base64,")) {
        // Taking element 1 of the split keeps the Base64 text after the "...;base64," header.
        byte[] decode = Base64.decode(image.split(",")[1], Base64.DEFAULT);
        String path = Environment.getExternalStorageDirectory()
            + "/shopSdk/image/"
            + new SimpleDateFormat("yyyyMMddHHmmss")
            .format(new Date())
            + ".png";
        File file = new File(path);
        // Creates any missing folders on the way to the file so the stream can be opened.
        if (!file.getParentFile().exists()) {// 文件夹是否已经存在，如果不存在则创建文件夹
          file.getParentFile().mkdirs();
        }
        // The stream closes even if the write fails, and an `IOException` falls through to the
        // error reply below.
        try (FileOutputStream os = new FileOutputStream(path)) {
          os.write(decode);
          os.flush();
        }
        ToastUtils.show("已保存到：" + path, context);
        ImageUtils.notifyGallery(context, path);
      } else {
        saveRemoteImage(image);
      }
      // Reached after a local write or after a remote save was handed off, so it reports that the
      // request was accepted.
      JSONObject ret = new JSONObject();
      ret.put("action", "保存图片");
      callback.onCallBack(successResult(ret));
    } catch (JSONException | IOException e) {
      callback.onCallBack(errorResult(e.getMessage()));
    }
  }

  @Override public void handle(String params, CallBackFunction callback) {
    this.params = params;
    this.callback = callback;
    requestStoragePermission();
  }

  @Override public String getName() {
    return "saveImage";
  }
}
