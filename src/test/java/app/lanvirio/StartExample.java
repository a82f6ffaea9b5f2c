package app.lanvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sm.webkit.activity.LiveActivity;
import com.sm.webkit.activity.LivePages;

import i.a.c.a.Messenger;
import i.a.c.a.j_2;
import i.a.c.a.k;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.stub.ShopServer;

/**
 * The start: does the Flutter engine's part (attach the plugin, send jumpToLiveActivity), then
 * starts the LiveActivity the plugin asked for and prints what it shows. -D properties override
 * the arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

  @Test public void start() throws Exception {
    ShopServer server = ShopServer.start(Files.createTempDirectory("shop").toFile());
    try {
      Activity host = Robolectric.buildActivity(Activity.class).setup().get();
      Messenger messenger = new Messenger();
      JumpToAndroidNativePlugin plugin = new JumpToAndroidNativePlugin();
      plugin.c(new io.flutter.embedding.engine.h.a.b(messenger));
      plugin.b(() -> host);

      Map<String, Object> args = new HashMap<>();
      args.put("initialUrl", System.getProperty("initialUrl", server.base + "/shop"));
      args.put("tokenKey", System.getProperty("tokenKey", "token"));
      args.put("tokenValue", System.getProperty("tokenValue", "demo-token"));
      args.put("appId", System.getProperty("appId", "demo-app"));
      args.put("clientId", System.getProperty("clientId", "demo-client"));
      args.put("enableLog", Boolean.parseBoolean(System.getProperty("enableLog", "true")));
      messenger.send("plugins/jump_to_android_native", new j_2("jumpToLiveActivity", args),
          new k.d_2() {
            @Override public void a(Object result) { System.out.println("插件应答: " + result); }
            @Override public void b(String code, String msg, Object details) {
              System.out.println("插件错误: " + code + " " + msg);
            }
            @Override public void c() { System.out.println("插件未实现"); }
          });

      Intent intent = shadowOf(host).getNextStartedActivity();
      LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
      WebView web = LivePages.innerWebView(live);
      String url = shadowOf(web).getLastLoadedUrl();
      System.out.println("打开: " + live.getClass().getName());
      System.out.println("标题: " + ((TextView) live.findViewById(IntResourceIds.titleId)).getText());
      System.out.println("URL: " + url);
      System.out.println("User-Agent: " + web.getSettings().getUserAgentString());
      System.out.println("Cookie: " + CookieManager.getInstance().getCookie(url));
    } finally {
      server.stop();
    }
  }
}
