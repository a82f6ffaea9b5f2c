/*
 * Starts LiveActivity when a call named "jumpToLiveActivity" arrives on the
 * "plugins/jump_to_android_native" channel, passing five string extras and a boolean. c creates
 * the channel and f hands it null, while b and e store the binding's activity and d clears it. i
 * is the only place the activity is used.
 */
package app.lanvirio;

import android.app.Activity;
import android.content.Intent;

import com.sm.webkit.activity.LiveActivity;

import i.a.c.a.j_2;
import i.a.c.a.k;

/** JumpToAndroidNativePlugin */
public class JumpToAndroidNativePlugin implements  io.flutter.embedding.engine.h.a, io.flutter.embedding.engine.h.c.a,  k.c {

  /**
   * Created in c; f dereferences it, so f relies on c having run first.
   */
  private k channel;
  /**
   * Kept only while bound; i checks it for null so a call arriving without an activity reports
   * error "10001" instead of throwing.
   */
  private Activity activity;

  @Override
  public void b(io.flutter.embedding.engine.h.c.c binding) {
    this.activity = binding.getActivity();
  }
  @Override
  public void h() {

  }



  @Override
  public void c(io.flutter.embedding.engine.h.a.b flutterPluginBinding) {
    channel = new k(flutterPluginBinding.b(), "plugins/jump_to_android_native");
    channel.e(this);
  }

  @Override
  public void e(io.flutter.embedding.engine.h.c.c binding) {
    this.activity = binding.getActivity();
  }

  @Override
  public void d() {
    this.activity = null;
  }

  @Override
  public void f(io.flutter.embedding.engine.h.a.b binding) {
    channel.e(null);
  }

  @Override
  public void i(j_2 call, k.d_2 result) {
    if (call.a.equals("jumpToLiveActivity")) {

      // Each string argument falls back to "" when call.c reports the key absent, so the intent
      // always carries all five string extras.
      String tokenKey = "";
      if (call.c("tokenKey")) {
        tokenKey = call.a("tokenKey");
      }
      String tokenValue = "";
      if (call.c("tokenValue")) {
        tokenValue = call.a("tokenValue");
      }
      String initialUrl = "";
      if (call.c("initialUrl")) {
        initialUrl = call.a("initialUrl");
      }
      String appId = "";
      if (call.c("appId")) {
        appId = call.a("appId");
      }
      String clientId = "";
      if (call.c("clientId")) {
        clientId = call.a("clientId");
      }
      boolean enableLog = false;
      if (call.c("enableLog")) {
        try  {
          // Unboxing a null or non-Boolean value throws here; the catch leaves enableLog false.
          enableLog = call.a("enableLog");
        } catch (Exception e){

        }
      }

      if (this.activity != null) {
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra("tokenKey", tokenKey);
        intent.putExtra("tokenValue", tokenValue);
        intent.putExtra("initialUrl", initialUrl);
        intent.putExtra("appId", appId);
        intent.putExtra("clientId", clientId);
        intent.putExtra("enableLog", enableLog);
        activity.startActivity(intent);
        result.a(true);
      } else {
        result.b("10001", "跳转失败", null);
      }
    } else {
      // Any other method name goes to result.c().
      result.c();
    }
  }
}
