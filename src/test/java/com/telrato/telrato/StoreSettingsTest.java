/*
 * Drives the store channel methods configure, automaticUpdate, setAutomaticUpdate and takeTarget.
 * It then checks what they leave in the store-updates preferences, in the store-check and
 * store-nightly work records and in StoreUpdates' decoded settings. Each test begins with nothing
 * served and a freshly set-up MainActivity. Console.settle after a call lets the app's queued
 * tasks, work and main-looper messages run before the assertions read their effects.
 */
package com.telrato.telrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.store.StoreUpdates;

import device.Console;

import i4.u_2;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import settings.StoreSettings;

@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
  private static final String STORE = "com.telrato.telrato/store";
  private ActivityController<MainActivity> controller;
  private Context context;
  private SharedPreferences values;

  @Before
  public void start() throws Exception {
    Store.serve();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    context = controller.get().getApplicationContext();
    // The app's store preferences; tests read them and also seed or corrupt entries directly.
    values = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
  }

  @Test
  public void configureSavesSealedSettingsAndSchedulesTheChecks() throws Exception {
    Answer answer = Answer.call(STORE, "configure", Map.of("credential", Store.CREDENTIAL, "apiBase", Store.BASE,
        "locale", "de", "strings", Map.of("ready", "Bereit")));
    Console.settle(context);
    assertTrue(answer.answered);
    assertNull(answer.value);
    assertEquals(Store.BASE, values.getString("base", null));
    assertEquals("de", values.getString("locale", null));
    assertEquals("Bereit", new JSONObject(values.getString("strings", null)).getString("ready"));
    // A fresh preferences file has no generation, so the first configure brings it from 0 to 1.
    assertEquals(1, values.getLong("generation", 0));
    // The credential is kept sealed: its plain text never appears in preferences, yet getSettings
    // decodes it back.
    assertFalse(values.getString("credential", "").contains(Store.CREDENTIAL));
    assertEquals(Store.CREDENTIAL, StoreUpdates.INSTANCE.getSettings(context).credential);
    for (String name : new String[] {"store-check", "store-nightly"}) {
      assertTrue(u_2.a(context).work.get(name).result instanceof androidx.work.ListenableWorker.Result.Success);
    }
    // The same credential and base with another locale keeps generation at 1, while the locale is
    // still rewritten.
    Answer.call(STORE, "configure", Map.of("credential", Store.CREDENTIAL, "apiBase", Store.BASE, "locale", "fr"));
    assertEquals(1, values.getLong("generation", 0));
    assertEquals("fr", values.getString("locale", null));
  }

  @Test
  public void configureRejectsBadCredentialsAndServices() {
    // Each row is credential, apiBase and the exception name expected as the message: a trailing
    // slash on the base is refused like a short credential, and a null base gives
    // IllegalStateException.
    String[][] cases = {{"short", Store.BASE, "IllegalArgumentException"},
        {Store.CREDENTIAL, Store.BASE + "/", "IllegalArgumentException"}, {Store.CREDENTIAL, null, "IllegalStateException"}};
    for (String[] bad : cases) {
      Map<String, Object> arguments = new java.util.HashMap<>();
      arguments.put("credential", bad[0]);
      arguments.put("apiBase", bad[1]);
      Answer answer = Answer.call(STORE, "configure", arguments);
      assertEquals("store_rejected", answer.code);
      assertEquals(bad[2], answer.message);
    }
    assertTrue(values.getAll().isEmpty());
  }

  @Test
  public void aNullCredentialClearsOffersFilesAndWork() throws Exception {
    Store.configure(Store.CREDENTIAL);
    // Disables a package that is never served, to show that the disabled set outlives the clear
    // below.
    setAutomaticUpdate("com.example.gone", false);
    Store.serve("com.example.one");
    JSONObject offer = new JSONObject(Store.offer(context, "com.example.one"));
    String offerId = offer.getString("id");
    // Seeds a cached offer under offer:<id>, plus a partial download below, so the null configure
    // has both to remove.
    values.edit().putString("offer:" + offerId, offer.toString()).commit();
    File apks = new File(context.getCacheDir(), "apks");
    apks.mkdirs();
    new File(apks, "left.apk.partial").createNewFile();
    Store.configure(null);
    Console.settle(context);
    assertNull(StoreUpdates.INSTANCE.getSettings(context));
    assertFalse(values.contains("credential") || values.contains("offer:" + offerId));
    // Clearing raises generation from 1 to 2 and cancels both work records, yet keeps base and the
    // disabled set.
    assertEquals(2, values.getLong("generation", 0));
    assertEquals(0, apks.listFiles().length);
    assertTrue(u_2.a(context).work.get("store-check").cancelled && u_2.a(context).work.get("store-nightly").cancelled);
    assertEquals(Store.BASE, values.getString("base", null));
    assertEquals(Set.of("com.example.gone"), values.getStringSet("disabled", null));
  }

  @Test
  public void automaticUpdatesSwitchPerPackage() throws Exception {
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    assertEquals(true, automaticUpdate("com.example.one").value);
    // A skip record for code 2, which re-enabling must remove.
    values.edit().putLong("skip:com.example.one", 2).commit();
    setAutomaticUpdate("com.example.one", false);
    assertEquals(false, automaticUpdate("com.example.one").value);
    // Kept so the assertion below can show that re-enabling puts a different store-check record in
    // place.
    u_2.Run before = u_2.a(context).work.get("store-check");
    setAutomaticUpdate("com.example.one", true);
    assertEquals(true, automaticUpdate("com.example.one").value);
    assertFalse(values.contains("skip:com.example.one"));
    assertNotEquals(before, u_2.a(context).work.get("store-check"));
    // Calling automaticUpdate without a package gives IllegalStateException; the name "example" is
    // refused with IllegalArgumentException.
    assertEquals("IllegalStateException", Answer.call(STORE, "automaticUpdate", Map.of()).message);
    assertEquals("IllegalArgumentException", setAutomaticUpdate("example", true).message);
  }

  @Test
  public void takeTargetAnswersTheOpenedOfferOnce() {
    // Delivers a STORE_OPEN intent to the running activity, as Console.tap does for a
    // notification; takeTarget hands its storeOffer out once, then null.
    controller.newIntent(new Intent("com.telrato.telrato.STORE_OPEN").putExtra("storeOffer", "abc"));
    assertEquals("abc", Answer.call(STORE, "takeTarget", Map.of()).value);
    assertNull(Answer.call(STORE, "takeTarget", Map.of()).value);
    assertTrue(Answer.call(STORE, "unknown", Map.of()).notImplemented);
  }

  @Test
  public void settingsTurnStaleAndAnUnreadableCredentialReadsAsNone() {
    Store.configure(Store.CREDENTIAL);
    StoreSettings settings = StoreUpdates.INSTANCE.getSettings(context);
    assertTrue(StoreUpdates.INSTANCE.isCurrent(context, settings));
    // A different credential makes the settings read before it stale.
    Store.configure("another-credential-0123456789-ABCDEFGHIJKLM");
    assertFalse(StoreUpdates.INSTANCE.isCurrent(context, settings));
    // Replaces the sealed credential with text that doesn't decode; getSettings then returns null
    // instead of throwing.
    values.edit().putString("credential", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").commit();
    assertNull(StoreUpdates.INSTANCE.getSettings(context));
  }

  private static Answer automaticUpdate(String packageName) {
    return Answer.call(STORE, "automaticUpdate", Map.of("package", packageName));
  }

  private static Answer setAutomaticUpdate(String packageName, boolean enabled) {
    return Answer.call(STORE, "setAutomaticUpdate", Map.of("package", packageName, "enabled", enabled));
  }
}
