package shop.web.sdk.core.jsapi.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
  private final Context context;
  private String[] permissions;

  private PermissionUtils(Context context) {
    this.context = context;
  }

  public static boolean hasPermissions(Context context, String... permissions) {
    for (String p : permissions) {
      if (context.checkPermission(p, Process.myPid(), Process.myUid())
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static PermissionUtils with(Context context) {
    return new PermissionUtils(context);
  }

  public PermissionUtils permissions(String... permissions) {
    this.permissions = permissions;
    return this;
  }

  /** Asks through a headless fragment, which gets the system's answer. */
  public void request(PermissionListener listener) {
    RequestFragment f = new RequestFragment();
    f.permissions = permissions;
    f.listener = listener;
    ((Activity) context).getFragmentManager().beginTransaction().add(f, "permission").commit();
  }

  public static void openSettings(Context context, String... permissions) {
    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null)));
  }

  public static class RequestFragment extends Fragment {
    String[] permissions;
    PermissionListener listener;

    @Override public void onCreate(android.os.Bundle state) {
      super.onCreate(state);
      setRetainInstance(true);
      requestPermissions(permissions, 1);
    }

    @Override public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      List<String> granted = new ArrayList<>();
      List<String> refused = new ArrayList<>();
      boolean never = true;
      for (int i = 0; i < perms.length; i++) {
        if (results[i] == PackageManager.PERMISSION_GRANTED) {
          granted.add(perms[i]);
        } else {
          refused.add(perms[i]);
          never &= !getActivity().shouldShowRequestPermissionRationale(perms[i]);
        }
      }
      if (!granted.isEmpty()) {
        listener.onGranted(granted, refused.isEmpty());
      }
      if (!refused.isEmpty()) {
        listener.onDenied(refused, never);
      }
    }
  }
}
