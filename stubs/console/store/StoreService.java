// Stand-in for the store service: an HTTPS server for https://store.example/app-api on this
// machine. It serves offers computed from the APK files in its folder and the metadata file beside
// each (package, versionCode, versionName, name, signer; optional minSdk, abis), and accepts one
// Bearer credential. The JVM's host mapping (jdk.net.hosts.file) and trust store
// (javax.net.ssl.trustStore, which also holds the server's key) point store.example at it.
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreService {
  public volatile File folder;
  public volatile String credential;
  private HttpsServer server;

  public StoreService(File folder, String credential) {
    this.folder = folder;
    this.credential = credential;
  }

  public void start() throws Exception {
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream input = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keys.load(input, password);
    }
    KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    managers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(managers.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/app-api/", this::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      if (!("Bearer " + credential).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        send(exchange, 401, new byte[0]);
        return;
      }
      String path = exchange.getRequestURI().getPath();
      Map<JSONObject, File> offers = offers();
      if (path.equals("/app-api/v1/offers")) {
        send(exchange, 200, new JSONObject().put("offers", new JSONArray(offers.keySet())).toString()
            .getBytes(StandardCharsets.UTF_8));
        return;
      }
      for (Map.Entry<JSONObject, File> offer : offers.entrySet()) {
        if (path.equals("/app-api" + offer.getKey().getString("download"))) {
          send(exchange, 200, Files.readAllBytes(offer.getValue().toPath()));
          return;
        }
      }
      send(exchange, 404, new byte[0]);
    } catch (Exception failure) {
      send(exchange, 500, new byte[0]);
    }
  }

  /** Each APK with a metadata file beside it, as an offer on channel "test". */
  private Map<JSONObject, File> offers() throws Exception {
    Map<JSONObject, File> offers = new LinkedHashMap<>();
    File[] files = folder.listFiles((dir, name) -> name.endsWith(".apk"));
    for (File apk : files == null ? new File[0] : files) {
      File metadata = new File(apk.getPath().replaceAll("\\.apk$", ".json"));
      if (!metadata.isFile()) continue;
      JSONObject offer = new JSONObject(new String(Files.readAllBytes(metadata.toPath()), StandardCharsets.UTF_8));
      String sha256 = hex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk.toPath())));
      String id = hex(MessageDigest.getInstance("SHA-256").digest((sha256 + ":test").getBytes(StandardCharsets.UTF_8)));
      offers.put(offer.put("id", id).put("sha256", sha256).put("size", apk.length()).put("channel", "test")
          .put("download", "/v1/artifacts/" + id + "/apk"), apk);
    }
    return offers;
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream output = exchange.getResponseBody()) {
        output.write(body);
      }
    }
  }

  private static String hex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte value : bytes) hex.append(String.format("%02x", value));
    return hex.toString();
  }
}
