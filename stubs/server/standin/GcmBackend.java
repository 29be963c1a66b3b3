// Stand-in for the app's push backend (/registergcmclient): keeps registrations in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GcmBackend {
  private final HttpServer server;
  private final Map<String, Map<String, String>> registrations = new LinkedHashMap<>();
  private final List<String> log = new ArrayList<>();

  /** Starts on 127.0.0.1:port (0 = any free port). */
  public GcmBackend(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/registergcmclient", this::handle);
    server.start();
  }

  public int port() { return server.getAddress().getPort(); }

  public void stop() { server.stop(0); }

  /** Snapshot: registrationId -> query parameters of its create. */
  public synchronized Map<String, Map<String, String>> registrations() {
    return Collections.unmodifiableMap(new LinkedHashMap<>(registrations));
  }

  /** Snapshot of operations seen: "create ID", "delete ID". */
  public synchronized List<String> log() { return Collections.unmodifiableList(new ArrayList<>(log)); }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) for (String pair : raw.split("&")) {
      if (pair.isEmpty()) continue;
      String[] kv = pair.split("=", 2);
      q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
          kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return q;
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      Map<String, String> q = query(ex.getRequestURI().getRawQuery());
      String op = q.get("operation"), id = q.get("registrationId");
      int status = 200;
      synchronized (this) {
        if (!ex.getRequestURI().getPath().equals("/registergcmclient")) status = 404;
        else if ("create".equals(op) && id != null) registrations.put(id, Collections.unmodifiableMap(q));
        else if ("delete".equals(op) && id != null) registrations.remove(id);
        else status = 400;
        if (status == 200) log.add(op + " " + id);
      }
      byte[] body = (status == 200 ? "ok" : status == 404 ? "not found" : "bad request").getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
      ex.sendResponseHeaders(status, body.length);
      try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    } finally {
      ex.close();
    }
  }
}
