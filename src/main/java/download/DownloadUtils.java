/*
 * Both network calls go through open, which joins settings.base with a path and adds a bearer
 * credential, and respond, which turns status codes into exceptions. fetchOffers sends the saved
 * locale as Accept-Language and builds StoreOffer objects from the offers array. Before
 * downloading, downloadApk records the offer, plus a manual flag, in store-updates. It reuses a
 * cached APK that still matches and otherwise streams into a .partial file, asking the callback
 * between chunks whether to stop. sha256 and hex produce the lowercase digests that offers and
 * signers are compared against.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import app.store.StoreException;
import app.store.StoreOffer;

import callbacks.ContextCallback;

import settings.StoreSettings;

import store.StoreInterruptedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the store service: lists its offers and downloads their APKs into the apks cache
 * folder.
 */
public final class DownloadUtils {

  /**
   * Entries that fail StoreOffer's validation are left out. 401 or 403 throws StoreException,
   * any other failure an IOException.
   */
  public static ArrayList<StoreOffer> fetchOffers(Context context, StoreSettings settings) throws IOException {
    HttpURLConnection connection = open(settings, "/v1/offers");
    // Falls back to "en" when no locale has been saved.
    connection.setRequestProperty("Accept-Language",
        context.getSharedPreferences("store-updates", Context.MODE_PRIVATE).getString("locale", "en"));
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    try (InputStream input = respond(connection)) {
      input.transferTo(body);
    }
    ArrayList<StoreOffer> offers = new ArrayList<>();
    try {
      // A body that is not JSON or has no offers array becomes an IOException, while a bad single
      // entry only drops that entry.
      JSONArray entries = new JSONObject(body.toString(StandardCharsets.UTF_8)).getJSONArray("offers");
      for (int index = 0; index < entries.length(); index++) {
        try {
          offers.add(new StoreOffer(entries.getJSONObject(index)));
        } catch (Exception invalid) {
          // An offer that fails validation is skipped.
        }
      }
    } catch (Exception malformed) {
      throw new IOException("Malformed offers", malformed);
    }
    return offers;
  }

  /**
   * Stores the offer, then returns its checked APK: the cached one when it still matches, else a
   * fresh download that is renamed into place only after its size and SHA-256 match.
   */
  public static File downloadApk(Context context, ContextCallback callback, StoreSettings settings,
      StoreOffer offer, boolean automatic) throws Exception {
    // The offer is stored before any network access, so it stays saved even when the download
    // later fails.
    SharedPreferences.Editor edit = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE).edit()
        .putString("offer:" + offer.offerId, offer.toJson().toString());
    // The manual flag is only ever added here; an automatic call leaves an earlier flag untouched.
    if (!automatic) {
      edit.putBoolean("manual:" + offer.offerId, true);
    }
    // commit returns false when the write fails, and then no download is attempted.
    if (!edit.commit()) {
      throw new IllegalStateException("Check failed.");
    }
    File apk = offer.apkFile(context);
    // The size is compared first, so a file of the wrong length is rejected without being hashed.
    if (apk.isFile() && apk.length() == offer.size && offer.sha256.equals(sha256(apk))) {
      return apk;
    }
    apk.getParentFile().mkdirs();
    // Writing into a separate .partial file keeps an unfinished or unchecked download from ever
    // sitting at the final path.
    File partial = new File(apk.getParentFile(), offer.offerId + ".apk.partial");
    try {
      HttpURLConnection connection = open(settings, offer.downloadUrl);
      long total = 0;
      try (InputStream input = respond(connection); OutputStream output = new FileOutputStream(partial)) {
        byte[] buffer = new byte[65536];
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
          // Checked before each write, so a stop costs at most the one 65536-byte chunk already
          // read.
          if (callback.isStopped()) {
            throw new StoreInterruptedException();
          }
          total += read;
          // Fails as soon as the body passes offer.size: with size 1000 and two chunks of 600, the
          // second chunk brings total to 1200 and is never written.
          if (total > offer.size) {
            throw new IOException("APK larger than offered");
          }
          output.write(buffer, 0, read);
        }
      }
      // Catches a short body (total below size) and a body of the right size whose digest differs.
      if (total != offer.size || !offer.sha256.equals(sha256(partial))) {
        throw new IOException("APK does not match the offer");
      }
      if (!partial.renameTo(apk)) {
        throw new IOException("Cannot store APK");
      }
      return apk;
    } catch (Exception e) {
      // Any failure, a stop included, deletes the partial file and rethrows the original
      // exception.
      partial.delete();
      throw e;
    }
  }

  public static String sha256(File file) throws Exception {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    try (InputStream input = new FileInputStream(file)) {
      byte[] buffer = new byte[65536];
      for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
        digest.update(buffer, 0, read);
      }
    }
    return hex(digest.digest());
  }

  public static String hex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte value : bytes) {
      // %02x formats a negative byte as its unsigned value, so (byte) -1 becomes "ff" and every
      // byte becomes exactly two lowercase digits.
      hex.append(String.format("%02x", value));
    }
    return hex.toString();
  }

  private static HttpURLConnection open(StoreSettings settings, String path) throws IOException {
    // Base and path are joined as plain strings, e.g. a base ending in /api plus /v1/offers gives
    // .../api/v1/offers; downloadUrl is joined the same way.
    HttpURLConnection connection = (HttpURLConnection) new URL(settings.base + path).openConnection();
    connection.setRequestProperty("Authorization", "Bearer " + settings.credential);
    return connection;
  }

  private static InputStream respond(HttpURLConnection connection) throws IOException {
    int status = connection.getResponseCode();
    // Authorization failures get their own type, StoreException, which callers can catch apart
    // from other errors.
    if (status == 401 || status == 403) {
      throw new StoreException();
    }
    // Every status except 200, including other 2xx codes, becomes an IOException that names the
    // status.
    if (status != 200) {
      throw new IOException("Store answered " + status);
    }
    return connection.getInputStream();
  }
}
