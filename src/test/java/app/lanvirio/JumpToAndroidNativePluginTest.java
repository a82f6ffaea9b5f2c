package app.lanvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sm.webkit.activity.LiveActivity;

import i.a.c.a.Messenger;
import i.a.c.a.j_2;
import i.a.c.a.k;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpToAndroidNativePluginTest {
  private static final String CHANNEL = "plugins/jump_to_android_native";

  /** Records the answer as "success:x", "error:code" or "notImplemented". */
  static class Answer implements k.d_2 {
    String value;
    @Override public void a(Object result) { value = "success:" + result; }
    @Override public void b(String code, String message, Object details) { value = "error:" + code; }
    @Override public void c() { value = "notImplemented"; }
  }

  private static Answer send(Messenger messenger, String method, Map<String, Object> args) {
    Answer answer = new Answer();
    messenger.send(CHANNEL, new j_2(method, args), answer);
    return answer;
  }

  @Test public void jumpStartsLiveActivityWithTheExtras() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    Messenger messenger = new Messenger();
    JumpToAndroidNativePlugin plugin = new JumpToAndroidNativePlugin();
    plugin.c(new io.flutter.embedding.engine.h.a.b(messenger));
    plugin.b(() -> host);
    Map<String, Object> args = new HashMap<>();
    args.put("initialUrl", "https://shop.example/p");
    args.put("tokenKey", "token");
    args.put("tokenValue", "abc");
    args.put("appId", "app1");
    args.put("enableLog", "yes"); // not a boolean: stays false

    assertEquals("success:true", send(messenger, "jumpToLiveActivity", args).value);
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("https://shop.example/p", intent.getStringExtra("initialUrl"));
    assertEquals("token", intent.getStringExtra("tokenKey"));
    assertEquals("abc", intent.getStringExtra("tokenValue"));
    assertEquals("app1", intent.getStringExtra("appId"));
    assertEquals("", intent.getStringExtra("clientId"));
    assertEquals(false, intent.getBooleanExtra("enableLog", true));

    assertEquals("notImplemented", send(messenger, "other", args).value);
  }

  @Test public void jumpWithoutActivityAnswersError() {
    Messenger messenger = new Messenger();
    new JumpToAndroidNativePlugin().c(new io.flutter.embedding.engine.h.a.b(messenger));
    assertEquals("error:10001", send(messenger, "jumpToLiveActivity", new HashMap<>()).value);
  }
}
