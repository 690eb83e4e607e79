/*
 * Builds the demo APKs once per JVM and starts a single StoreService that all tests share. It also
 * offers helpers that choose which packages the service serves, read an offer as the Dart side
 * passes it, and configure the app's store channel. The static block runs before any helper: it
 * installs the AndroidKeyStore provider, builds com.example.one for target SDK 34 and
 * com.example.two for 32, keeps one's signer hash and starts the service. serve() points the
 * shared service at a new folder and restores its credential, so a test that changed either does
 * not affect the next.
 */
package com.telrato.telrato;

import android.content.Context;

import device.AndroidKeyStoreProvider;

import download.DownloadUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import settings.StoreSettings;

import store.StoreService;

/** The store service stand-in serving demo APKs, shared by the tests, and the calls they repeat. */
final class Store {
  static final String CREDENTIAL = "demo-credential-0123456789-ABCDEFGHIJKLMNOP";
  static final String BASE = "https://store.example/app-api";
  static final File APKS = new File("target/test-apks");
  static final String SIGNER;
  static final StoreService SERVICE = new StoreService(APKS, CREDENTIAL);

  static {
    try {
      AndroidKeyStoreProvider.install();
      SIGNER = build("com.example.one", 34);
      build("com.example.two", 32);
      SERVICE.start();
    } catch (Exception e) {
      // A failure here makes Store fail to initialize, and every later use of it in the same JVM
      // throws NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }

  /** Version 2.0 (code 2) of the package, targeting that SDK; its signer hash. */
  private static String build(String packageName, int targetSdk) throws Exception {
    File metadata = new File(APKS, packageName + "-2.json");
    // Builds only when the metadata is missing, so outputs left in target/test-apks are reused; if
    // the script writes none, the read below throws.
    if (!metadata.isFile()) {
      new ProcessBuilder("stubs/demo-apk", APKS.getPath(), packageName, "2", "2.0", String.valueOf(targetSdk))
          .inheritIO().start().waitFor();
    }
    return new JSONObject(Files.readString(metadata.toPath())).getString("signer");
  }

  /** Serves just these demo packages, from a folder of its own. */
  static File serve(String... packageNames) throws Exception {
    File folder = Files.createTempDirectory("store").toFile();
    for (String packageName : packageNames) {
      for (String end : new String[] {"-2.apk", "-2.json"}) {
        Files.copy(new File(APKS, packageName + end).toPath(), new File(folder, packageName + end).toPath(),
            StandardCopyOption.REPLACE_EXISTING);
      }
    }
    SERVICE.folder = folder;
    SERVICE.credential = CREDENTIAL;
    return folder;
  }

  /** The offer the store lists for the package, as the Dart side passes it. */
  static Map<String, Object> offer(Context context, String packageName) throws Exception {
    JSONObject offer = DownloadUtils.fetchOffers(context, new StoreSettings(CREDENTIAL, BASE, 0)).stream()
        .filter(listed -> listed.packageName.equals(packageName)).findFirst().get().toJson();
    Map<String, Object> map = new HashMap<>();
    for (String key : new String[] {"id", "package", "signer", "versionCode", "versionName", "name", "sha256", "size",
        "download", "channel"}) {
      map.put(key, offer.get(key));
    }
    return map;
  }

  static Answer configure(String credential) {
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("credential", credential);
    arguments.put("apiBase", BASE);
    return Answer.call("com.telrato.telrato/store", "configure", arguments);
  }
}
