package shop.web.sdk.core.jsapi.network;

import java.io.File;

/**
 * Called on the main thread.
 */
public interface HttpCallback {
  void onProgress(long total, long current, String path);

  void onSuccess(File saveFile, String response);

  void onFailure(String error);
}
