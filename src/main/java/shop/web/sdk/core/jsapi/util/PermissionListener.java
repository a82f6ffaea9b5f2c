package shop.web.sdk.core.jsapi.util;

import java.util.List;

/**
 * The answer to PermissionUtils.request.
 */
public interface PermissionListener {
  /** isAll: every asked permission was granted. */
  void onGranted(List<String> grantedPermissions, boolean isAll);

  /** isAll: the refused permissions are refused for good (the system will not ask again). */
  void onDenied(List<String> neverAskPermissions, boolean isAll);
}
