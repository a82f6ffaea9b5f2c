package shop.web.sdk.core.jsapi.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
  public interface CompressFilter {
    boolean apply(String path);
  }

  public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
  }

  public static boolean isEmpty(List<?> list) {
    return list == null || list.isEmpty();
  }

  public static ArrayList<String> toArrayList(List<String> list) {
    return new ArrayList<>(list);
  }

  /** Downloads an http(s) url or decodes a file path; null on failure. */
  public static Bitmap loadBitmap(Context context, String url) {
    if (!url.startsWith("http")) {
      return BitmapFactory.decodeFile(url);
    }
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean saveBitmap(Bitmap bitmap, String path) {
    if (bitmap == null) {
      return false;
    }
    File file = new File(path);
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (Exception e) {
      return false;
    }
  }

  public static void notifyGallery(Context context, String path) {
    MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
  }

  public static class ImageCompressor {
    public static CompressBuilder with(Context context) {
      return new CompressBuilder(context);
    }

    public static class CompressBuilder {
      private final Context context;
      private final List<File> files = new ArrayList<>();
      private int ignoreKb = 100;
      private CompressFilter filter;
      private CompressCallback callback;

      CompressBuilder(Context context) {
        this.context = context;
      }

      public CompressBuilder load(File file) {
        files.add(file);
        return this;
      }

      public CompressBuilder ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
      }

      public CompressBuilder filter(CompressFilter filter) {
        this.filter = filter;
        return this;
      }

      public CompressBuilder setCompressListener(CompressCallback callback) {
        this.callback = callback;
        return this;
      }

      /** Compresses off the main thread; callbacks come on the main thread. */
      public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        for (File file : files) {
          callback.onStart();
          new Thread(() -> {
            try {
              File out = compress(file);
              main.post(() -> callback.onSuccess(out));
            } catch (Exception e) {
              main.post(() -> callback.onError(e));
            }
          }).start();
        }
      }

      private File compress(File file) throws Exception {
        String path = file.getPath();
        if (filter != null && !filter.apply(path) || file.length() <= ignoreKb * 1024L) {
          return file;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Halve until the longer side is at most 1280 px.
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1280) {
          opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        File out = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        return out;
      }
    }
  }
}
