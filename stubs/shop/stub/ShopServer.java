package shop.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the shop's server, which can't be had here. POST /common_h5/upload_file takes the
 * multipart part "upload_file" (refused without a Cookie header) and answers the URL where GET
 * serves the saved file.
 */
public class ShopServer {
  public final String base;
  private final HttpServer server;
  private final File dir;
  private int count;

  private ShopServer(File dir) throws IOException {
    this.dir = dir;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Starts on a free port; files are saved to and served from dir. */
  public static ShopServer start(File dir) throws IOException {
    dir.mkdirs();
    return new ShopServer(dir);
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    if (ex.getRequestMethod().equals("POST") && path.equals("/common_h5/upload_file")) {
      String cookie = ex.getRequestHeaders().getFirst("Cookie");
      if (cookie == null || cookie.isEmpty()) {
        send(ex, 200, "{\"code\":-1,\"msg\":\"未登录\"}".getBytes(StandardCharsets.UTF_8));
        return;
      }
      // Latin-1 maps each byte to one char, so the body can be split as text and stays binary.
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
      for (String part : body.split(Pattern.quote(boundary))) {
        int head = part.indexOf("\r\n\r\n");
        if (head > 0 && part.substring(0, head).contains("name=\"upload_file\"")) {
          Matcher m = Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(part.substring(0, head));
          String name = ++count + (m.find() ? m.group(1) : "");
          Files.write(new File(dir, name).toPath(),
              part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
          send(ex, 200, ("{\"code\":0,\"data\":\"" + base + "/" + name + "\"}").getBytes());
          return;
        }
      }
      send(ex, 400, "{\"code\":-1,\"msg\":\"no upload_file\"}".getBytes());
    } else {
      File file = new File(dir, path.substring(1));
      if (file.isFile()) {
        send(ex, 200, Files.readAllBytes(file.toPath()));
      } else {
        send(ex, 404, new byte[0]);
      }
    }
  }

  private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
