// Stand-in for the video site the app downloads from: serves video pages, files and thumbnails
// from a folder (ID.mp4 or any ID.ext, with an optional caption in ID.txt).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class VideoSite {
  private final File folder;
  private final HttpServer server;
  private final ExecutorService pool = Executors.newCachedThreadPool();

  /** Starts serving folder on 127.0.0.1:port (0 = any free port). */
  public VideoSite(int port, File folder) throws IOException {
    this.folder = folder;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.setExecutor(pool);
    server.start();
  }

  public int port() { return server.getAddress().getPort(); }

  /** http://127.0.0.1:PORT */
  public String base() { return "http://127.0.0.1:" + port(); }

  public void stop() { server.stop(0); pool.shutdownNow(); }

  /** The video file for id: ID.mp4, else any non-caption file named ID.ext; null if none. */
  public File video(String id) {
    File mp4 = new File(folder, id + ".mp4");
    if (mp4.isFile()) return mp4;
    File[] files = folder.listFiles();
    if (files != null) for (File f : files) {
      String n = f.getName();
      int dot = n.lastIndexOf('.');
      if (f.isFile() && dot > 0 && n.substring(0, dot).equals(id) && !n.endsWith(".txt")) return f;
    }
    return null;
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      String id;
      if (path.startsWith("/v/") && video(id = path.substring(3)) != null) {
        File cap = new File(folder, id + ".txt");
        String caption = cap.isFile() ? new String(Files.readAllBytes(cap.toPath()), StandardCharsets.UTF_8).trim() : "";
        String html = "<html><head>\n<meta property=\"og:description\" content=\""
            + URLEncoder.encode(caption, "UTF-8") + "\">\n</head><body>\n<div\n"
            + "data-video-file=\"" + base() + "/file/" + id + "\"\n></div>\n</body></html>\n";
        send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
      } else if (path.startsWith("/file/") && video(id = path.substring(6)) != null) {
        File f = video(id);
        ex.getResponseHeaders().set("Content-Type", f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) { Files.copy(f.toPath(), out); }
      } else if (path.startsWith("/thumb/") && path.endsWith(".jpg")
          && video(id = path.substring(7, path.length() - 4)) != null) {
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, new Color(id.hashCode() & 0xffffff).getRGB());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bytes);
        send(ex, "image/jpeg", bytes.toByteArray());
      } else {
        ex.sendResponseHeaders(404, -1);
      }
    } finally {
      ex.close();
    }
  }

  private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream out = ex.getResponseBody()) { out.write(body); }
  }
}
