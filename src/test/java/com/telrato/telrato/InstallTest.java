/*
 * Robolectric tests that drive MainActivity's store and app channels against a test store and a
 * fake package installer, then check preferences, cached APKs, sessions and started activities.
 * start resets the installer, serves com.example.one, launches the activity, configures the
 * credential and allows package installs, so every test begins with one valid offer. install calls
 * the chosen channel and settles background work before returning, so assertions see the finished
 * state.
 */
package com.telrato.telrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import app.store.StoreOffer;
import app.store.install.InstallHelpers;

import device.Console;
import device.DevicePackageInstaller;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import packages.PackageUtils;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
  private static final String STORE = "com.telrato.telrato/store";
  private static final String APP = "com.telrato.telrato/app";
  private ActivityController<MainActivity> controller;
  private Context context;
  private SharedPreferences values;
  private File folder;
  private Map<String, Object> offer;
  private String offerId;

  @Before
  public void start() throws Exception {
    // Reset first, so sessions from an earlier test do not show up in committedSession.
    DevicePackageInstaller.reset();
    folder = Store.serve("com.example.one");
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    context = controller.get().getApplicationContext();
    values = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
    // Reassigned in start, so a test may change the map freely.
    offer = Store.offer(context, "com.example.one");
    offerId = (String) offer.get("id");
  }

  private Answer install(String channel) throws Exception {
    // STORE sends installOffer with the offer alone; APP sends install with the package name as
    // well.
    Answer answer = channel.equals(STORE) ? Answer.call(STORE, "installOffer", Map.of("offer", offer))
        : Answer.call(APP, "install", Map.of("package", "com.example.one", "offer", offer));
    Console.settle(context);
    return answer;
  }

  private int committedSession() {
    // Takes the first recorded session, so tests call this only when exactly one session is
    // expected.
    DevicePackageInstaller.Record record = DevicePackageInstaller.sessions.values().iterator().next();
    assertTrue(record.info.isCommitted);
    return record.info.sessionId;
  }

  @Test
  public void installOfferDownloadsChecksAndCommitsASession() throws Exception {
    Answer answer = install(STORE);
    assertTrue(answer.answered && answer.code == null);
    // A channel install counts as manual, so the flag written by downloadApk must be set.
    assertTrue(values.getBoolean("manual:" + offerId, false));
    File apk = new File(new File(context.getCacheDir(), "apks"), offerId + ".apk");
    assertTrue(apk.isFile());
    int sessionId = committedSession();
    // The session record is marked committed before the installer reports back.
    assertTrue(new JSONObject(values.getString("session:" + sessionId, null)).getBoolean("committed"));
    Console.finish(context, sessionId, "success");
    // Success must remove the session record, the stored offer and the cached APK together.
    assertFalse(values.contains("session:" + sessionId) || values.contains("offer:" + offerId) || apk.exists());
    assertEquals(2, PackageUtils.getVersionCode(PackageUtils.getPackageInfo(context, "com.example.one")));
    // The app channel can install the same package again after the update and commits a new
    // session.
    answer = install(APP);
    assertTrue(answer.answered && answer.code == null);
    committedSession();
  }

  @Test
  public void withoutTheInstallPermissionTheSettingsOpenAndTheInstallResumes() throws Exception {
    shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
    // Without the permission the call answers permission_required, remembers the offer id in
    // pendingHash and opens the unknown-sources settings, creating no session.
    assertEquals("permission_required", install(STORE).code);
    assertEquals(offerId, controller.get().pendingHash);
    assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(controller.get()).getNextStartedActivity().getAction());
    assertTrue(DevicePackageInstaller.sessions.isEmpty());
    shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
    // Pausing and resuming acts out the return from settings; onResume sees the prompt flag and
    // the permission and repeats the install.
    controller.pause().resume();
    Console.settle(context);
    committedSession();
  }

  @Test
  public void theInstallersOutcomeReachesTheReceiver() throws Exception {
    install(STORE);
    int sessionId = committedSession();
    Console.finish(context, sessionId, "user-action");
    // The confirmation is started from the application context because the receiver launches it
    // with FLAG_ACTIVITY_NEW_TASK.
    assertEquals("android.content.pm.action.CONFIRM_INSTALL",
        shadowOf(controller.get().getApplication()).getNextStartedActivity().getAction());
    // A later failure drops the session record but keeps the offer for another attempt.
    Console.finish(context, sessionId, "failure");
    assertFalse(values.contains("session:" + sessionId));
    assertTrue(values.contains("offer:" + offerId));
  }

  @Test
  public void badOffersAndStoreFailuresAreRejected() throws Exception {
    // A missing offer argument fails with the exception's simple name as its message.
    assertEquals("IllegalStateException", Answer.call(STORE, "installOffer", Map.of()).message);
    // An altered id fails validation: the store channel reports store_rejected and the app channel
    // install_rejected.
    offer.put("id", "0".repeat(64));
    assertEquals("store_rejected IllegalArgumentException", text(install(STORE)));
    assertEquals("install_rejected IllegalArgumentException", text(install(APP)));
    offer.put("id", offerId);
    // The wrong credential can only surface as StoreException through a 401 or 403 answer.
    Store.SERVICE.credential = "another";
    assertEquals("install_rejected StoreException", text(install(STORE)));
    Store.SERVICE.credential = Store.CREDENTIAL;
    // The three-byte APK fails the size and digest checks, which gives an IOException.
    Files.write(new File(folder, "com.example.one-2.apk").toPath(), new byte[] {1, 2, 3});
    assertEquals("install_rejected IOException", text(install(STORE)));
    // Failed installs leave no sessions and no partial or cached APK behind.
    assertTrue(DevicePackageInstaller.sessions.isEmpty());
    assertEquals("[]", java.util.Arrays.toString(new File(context.getCacheDir(), "apks").list()));
  }

  @Test
  public void openStartsAnInstalledApp() throws Exception {
    Console.install(context, "com.example.one", 1, "1.0", Console.signer(context, Store.APKS, Store.SIGNER), null);
    assertTrue(Answer.call(APP, "open", Map.of("package", "com.example.one")).answered);
    assertEquals("com.example.one", shadowOf(controller.get()).getNextStartedActivity().getComponent().getPackageName());
    PackageInfo bare = new PackageInfo();
    bare.packageName = "com.example.bare";
    shadowOf(context.getPackageManager()).installPackage(bare);
    // A package without a launchable activity cannot be opened and is answered with
    // IllegalStateException.
    assertEquals("IllegalStateException", Answer.call(APP, "open", Map.of("package", "com.example.bare")).message);
  }

  @Test
  public void inspectReportsAnInstalledApp() throws Exception {
    Console.install(context, "com.example.one", 1, "1.0", Console.signer(context, Store.APKS, Store.SIGNER), null);
    // Signers are compared without regard to case, so the uppercase form still reports
    // signerMatches true.
    Map<?, ?> found = (Map<?, ?>) inspect("com.example.one", Store.SIGNER.toUpperCase()).value;
    assertEquals(Map.of("installed", true, "versionCode", 1L, "versionName", "1.0", "signerMatches", true, "canOpen", true), found);
    assertEquals(false, ((Map<?, ?>) inspect("com.example.one", "a".repeat(64)).value).get("signerMatches"));
    // A package that is not installed answers only installed false.
    assertEquals(Map.of("installed", false), inspect("com.example.none", Store.SIGNER).value);
    // A signer that is not 64 hex digits and a malformed package name are both rejected.
    assertEquals("install_rejected IllegalArgumentException", text(inspect("com.example.one", "abc")));
    assertEquals("install_rejected IllegalArgumentException", text(inspect("1a.b", Store.SIGNER)));
  }

  @Test
  public void storeOffersAndArchivesAreChecked() throws Exception {
    // Each single change must make StoreOffer reject the JSON: id, channel, download path, blank
    // name, uppercase signer and package format.
    String[][] broken = {{"id", "0".repeat(64)}, {"channel", "beta"}, {"download", "/v1/other"}, {"name", " "},
        {"signer", "A".repeat(64)}, {"package", "example"}};
    for (String[] change : broken) {
      JSONObject json = new JSONObject(offer).put(change[0], change[1]);
      assertThrows(change[0], IllegalArgumentException.class, () -> new StoreOffer(json));
    }
    // A null size fails while reading the JSON, before any validation.
    assertThrows(org.json.JSONException.class, () -> new StoreOffer(new JSONObject(offer).put("size", JSONObject.NULL)));
    File apk = new File(folder, "com.example.one-2.apk");
    // The served archive matches the unchanged offer, so no exception is thrown.
    PackageUtils.getArchiveInfo(context, new StoreOffer(new JSONObject(offer)), apk);
    // A different version code, signer or size each makes getArchiveInfo refuse the archive; size
    // 5 already fails the file check.
    for (Object[] change : new Object[][] {{"versionCode", 3}, {"signer", "a".repeat(64)}, {"size", 5}}) {
      StoreOffer other = new StoreOffer(new JSONObject(offer).put((String) change[0], change[1]));
      assertThrows(IllegalStateException.class, () -> PackageUtils.getArchiveInfo(context, other, apk));
    }
  }

  @Test
  public void sessionRecordsAreFoundAndAbandonedByOffer() throws Exception {
    install(STORE);
    int committed = committedSession();
    // A second, uncommitted session is created directly so that a record can point at it.
    int open = context.getPackageManager().getPackageInstaller().createSession(
        new android.content.pm.PackageInstaller.SessionParams(1));
    // session:77 holds JSON that cannot be read and must be tolerated.
    values.edit().putString("session:" + open, "{\"offer\":\"" + offerId + "\"}").putString("session:77", "{bad").commit();
    // A committed session for the offer counts as pending.
    assertTrue(InstallHelpers.hasPendingSession(context, offerId));
    DevicePackageInstaller.sessions.get(committed).info.isCommitted = false;
    // Once nothing is committed, the check abandons the sessions and removes their records.
    assertFalse(InstallHelpers.hasPendingSession(context, offerId));
    assertTrue(DevicePackageInstaller.sessions.isEmpty());
    assertFalse(values.contains("session:" + open) || values.contains("session:" + committed));
    values.edit().putString("session:" + open, "{\"offer\":\"" + offerId + "\"}").commit();
    // Only records for this offer are removed, so the unreadable session:77 stays.
    InstallHelpers.abandonSessions(context, offerId);
    assertFalse(values.contains("session:" + open));
    assertTrue(values.contains("session:77"));
  }

  private static Answer inspect(String packageName, String signer) {
    return Answer.call(APP, "inspect", Map.of("package", packageName, "signer", signer));
  }

  private static String text(Answer answer) {
    return answer.code + " " + answer.message;
  }
}
