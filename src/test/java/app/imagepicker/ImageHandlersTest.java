package app.imagepicker;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.*;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.sm.webkit.activity.LivePages;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.jssdk.image.imageselector.ImageSelectorActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.json.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import shop.stub.ShopServer;
import shop.web.sdk.core.jsapi.image.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageHandlersTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
  ShopServer server;

  @Before public void start() throws Exception {
    server = ShopServer.start(tmp.getRoot());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
  }

  @After public void stop() {
    server.stop();
  }

  static void await(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  File png(String name, int side) {
    File f = new File(tmp.getRoot(), name);
    ImageUtils.saveBitmap(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888), f.getPath());
    return f;
  }

  @Test public void chooseImage() throws Exception {
    Activity a = LivePages.start(server.base + "/page", "token", "abc");
    WebView web = LivePages.innerWebView(a);
    File img = png("a.png", 8);
    for (boolean login : new boolean[] {true, false}) {
      if (!login) SessionManager.getInstance().setCookie(null);
      String before = shadowOf(web).getLastLoadedUrl();
      LivePages.bridge(a).callHandler("chooseImage", "{\"count\":2}", "1");
      shadowOf(Looper.getMainLooper()).idle();
      var pick = shadowOf(a).getNextStartedActivityForResult();
      assertEquals(1003, pick.requestCode);
      shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
          .putExtra("select_result", new ArrayList<>(List.of(img.getPath(), img.getPath()))));
      await(() -> !shadowOf(web).getLastLoadedUrl().equals(before));
      String js = shadowOf(web).getLastLoadedUrl();
      var reply = new JSONObject(new JSONArray("[" + js.substring(js.indexOf(',') + 1, js.length() - 1) + "]").getString(0));
      if (login) {
        JSONArray urls = reply.getJSONArray("imgUrl");
        assertEquals(Set.of(server.base + "/1.png", server.base + "/2.png"), Set.of(urls.get(0), urls.get(1)));
        assertArrayEquals(Files.readAllBytes(img.toPath()), Files.readAllBytes(new File(tmp.getRoot(), "2.png").toPath()));
      } else {
        assertTrue(reply.getString("msg").contains("未登录"));
      }
    }
  }

  @Test public void chooseImageAfterFailure() throws Exception {
    ChooseImageHandler h = new ChooseImageHandler(LivePages.start(server.base + "/page", "token", "abc"));
    List<String> replies = new ArrayList<>();
    h.handle("{}", replies::add);
    String img = png("a.png", 8).getPath(), gone = new File(tmp.getRoot(), "gone.png").getPath();
    // one upload fails and answers an error; the other one still comes back
    h.handleSelectResult(new Intent().putExtra("select_result", new ArrayList<>(List.of(img, gone))));
    await(() -> replies.size() == 1 && h.uploadedUrls.size() == 1);
    assertTrue(replies.get(0).startsWith("{\"code\":-1"));
    String stale = h.uploadedUrls.get(0);
    // the next choice answers with its own URL alone
    h.handleSelectResult(new Intent().putExtra("select_result", new ArrayList<>(List.of(img))));
    await(() -> replies.size() == 2);
    JSONArray urls = new JSONObject(replies.get(1)).getJSONArray("imgUrl");
    assertEquals(1, urls.length());
    assertNotEquals(stale, urls.getString(0));
  }

  @Test public void permissionBranches() {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
    Activity a = Robolectric.setupActivity(Activity.class);
    for (int round = 0; round < 3; round++) {
      shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, round < 2);
      new ChooseImageHandler(a).handle("{}", Assert::fail);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      shadowOf(a).clearNextStartedActivities();
      int r = round == 0 ? 0 : -1;
      a.getFragmentManager().findFragmentByTag("permission").onRequestPermissionsResult(1, storage, new int[] {r, r});
      if (round == 0) {
        var pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1003, pick.requestCode);
        // no "count" in the params: up to 9
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("确定(0/9)", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getText());
      } else assertEquals(round == 1 ? "没有权限无法选择图片呦" : "被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
    }
    assertEquals("package:" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
  }

  @Test public void saveImage() throws Exception {
    Activity a = Robolectric.setupActivity(Activity.class);
    File folder = new File(Environment.getExternalStorageDirectory(), "shopSdk/image");
    List<Boolean> ok = new ArrayList<>();
    SaveImageHandler h = new SaveImageHandler(a);
    png("p.png", 4);
    CallBackFunction cb = d -> ok.add(d.startsWith("{\"code\":0"));
    h.handle("{\"imagePath\":\"" + server.base + "/p.png\"}", cb);
    await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
    File saved = folder.listFiles()[0];
    assertEquals(4, ImageUtils.loadBitmap(a, saved.getPath()).getWidth());
    saved.delete();
    byte[] data = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0};
    h.handle("{\"imagePath\":\"data:image/png;base64," + Base64.encodeToString(data, 0) + "\"}", cb);
    assertArrayEquals(data, Files.readAllBytes(folder.listFiles()[0].toPath()));
    h.handle("{}", cb);
    assertEquals(List.of(true, true, false), ok);
  }

  @Test public void compressor() throws Exception {
    File gif = png("g.gif", 400), small = png("s.png", 9), large = png("l.png", 400);
    List<File> out = new ArrayList<>();
    ImageUtils.ImageCompressor.with(RuntimeEnvironment.getApplication()).load(gif).load(small).load(large)
        .ignoreBy(100).filter(p -> !p.endsWith(".gif")).setCompressListener(new ImageUtils.CompressCallback() {
          public void onStart() {}
          public void onSuccess(File f) { out.add(f); }
          public void onError(Throwable e) { fail(); }
        }).launch();
    await(() -> out.size() == 3);
    out.removeAll(List.of(gif, small));
    assertTrue(out.size() == 1 && out.get(0).length() < large.length() && large.length() > 100 * 1024);
  }
}
