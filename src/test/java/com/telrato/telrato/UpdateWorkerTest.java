/*
 * Runs the store's background check against installed apps. When the app may update itself, the
 * check opens a silent install session; otherwise it posts one notification per offer whose
 * actions open, install or skip. The tests also cover the worker's retry rules, installer results
 * and the conditions of notifyUpdate. Every test starts with only com.example.one served,
 * DevicePackageInstaller reset and install requests allowed. check() configures, settles and reads
 * the store-check result, while run() calls doWork directly with a chosen run attempt count.
 */
package com.telrato.telrato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.store.StoreOffer;
import app.store.StoreUpdates;
import app.store.install.InstallHelpers;

import device.Console;
import device.DevicePackageInstaller;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateWorkerTest {
  private ActivityController<MainActivity> controller;
  private Context context;
  private SharedPreferences values;
  private NotificationManager notifications;
  private String offerId;

  @Before
  public void start() throws Exception {
    DevicePackageInstaller.reset();
    Store.serve("com.example.one");
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    context = controller.get().getApplicationContext();
    values = context.getSharedPreferences("store-updates", Context.MODE_PRIVATE);
    notifications = context.getSystemService(NotificationManager.class);
    shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
    // Offer id for com.example.one; notification tags and the offer:, manual:, notified: and
    // confirmation: preference keys all carry it.
    offerId = (String) Store.offer(context, "com.example.one").get("id");
  }

  private void installOne(String installer) throws Exception {
    // Version 1.0 (code 1) with the served APK's certificate, so the store's version 2 is an
    // update; installer is the recorded install source, or none for null.
    Console.install(context, "com.example.one", 1, "1.0", Console.signer(context, Store.APKS, Store.SIGNER), installer);
  }

  /** Configures, which schedules a check, and lets it finish. */
  private ListenableWorker.Result check() throws Exception {
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    return i4.u_2.a(context).work.get("store-check").result;
  }

  private Notification posted() {
    return notifications.getActiveNotifications().length == 0 ? null : notifications.getActiveNotifications()[0].getNotification();
  }

  @Test
  public void aCheckInstallsSilentlyWhenItMayAndElseNotifiesOnce() throws Exception {
    // Installed by this app itself, so the check updates silently: session 1 is recorded with
    // manual false.
    installOne(context.getPackageName());
    assertTrue(check() instanceof ListenableWorker.Result.Success);
    assertFalse(new JSONObject(values.getString("session:1", null)).getBoolean("manual"));
    DevicePackageInstaller.reset();
    // Installed by another store: no session opens, and a notification with Skip as its second
    // action is posted instead.
    installOne("com.other.store");
    check();
    assertTrue(DevicePackageInstaller.sessions.isEmpty());
    Notification notification = posted();
    assertEquals("Update ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("com.example.one · 2.0", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals("Skip", notification.actions[1].title.toString());
    notifications.cancelAll();
    check();
    assertNull(posted());
  }

  @Test
  public void offersThatCantUpdateAnInstalledAppAreDropped() throws Exception {
    check();
    assertFalse(values.contains("offer:" + offerId));
    StoreOffer stale = new StoreOffer(new JSONObject(Store.offer(context, "com.example.one")).put("versionCode", 5));
    Console.install(context, "com.example.one", 1, "1.0", new android.content.pm.Signature("00"), null);
    // An offer claiming version code 5, cached as manual, for the app installed with a certificate
    // other than the store signer; while the store still lists it, the check keeps the record.
    values.edit().putString("offer:" + offerId, stale.toJson().toString()).putBoolean("manual:" + offerId, true).commit();
    check();
    assertTrue(values.contains("offer:" + offerId));
    // Once the store lists nothing, the check drops the record and deletes its APK file.
    Store.serve();
    File apk = stale.apkFile(context);
    apk.getParentFile().mkdirs();
    apk.createNewFile();
    check();
    assertFalse(values.contains("offer:" + offerId) || apk.exists());
  }

  @Test
  public void theWorkerRetriesAndStopsAsItsRulesSay() throws Exception {
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    // The service refuses the changed credential, yet the run ends in Success, so a refused
    // credential is not retried.
    Store.SERVICE.credential = "another";
    assertTrue(run(0) instanceof ListenableWorker.Result.Success);
    Store.SERVICE.stop();
    // With the service stopped, run attempts 0 to 2 return Retry and attempt 3 returns Failure;
    // finally restarts the shared service so later tests can still reach it.
    try {
      for (int attempt = 0; attempt < 3; attempt++) assertTrue(run(attempt) instanceof ListenableWorker.Result.Retry);
      assertTrue(run(3) instanceof ListenableWorker.Result.Failure);
    } finally {
      Store.SERVICE.start();
    }
    // Another thread holds StoreUpdateWorker.lock across the run below, which then returns Retry
    // at once instead of waiting; done lets the thread release the lock.
    CountDownLatch held = new CountDownLatch(1);
    CountDownLatch done = new CountDownLatch(1);
    new Thread(() -> {
      StoreUpdateWorker.lock.lock();
      held.countDown();
      try {
        done.await();
      } catch (InterruptedException ignored) {
      } finally {
        StoreUpdateWorker.lock.unlock();
      }
    }).start();
    held.await();
    assertTrue(run(0) instanceof ListenableWorker.Result.Retry);
    done.countDown();
  }

  private ListenableWorker.Result run(int attempt) {
    return new StoreUpdateWorker(context, new WorkerParameters(attempt)).doWork();
  }

  @Test
  public void notificationActionsInstallSkipAndOpen() throws Exception {
    installOne(null);
    check();
    // Tapping the notification body hands its offer id to the activity, and takeTarget returns it.
    Console.tap(controller, offerId, "open");
    assertEquals(offerId, Answer.call("com.telrato.telrato/store", "takeTarget", Map.of()).value);
    notifications.cancelAll();
    // Without removing notified:, the next check would post nothing for this offer, as the first
    // test shows.
    values.edit().remove("notified:" + offerId).commit();
    check();
    Console.tap(controller, offerId, "install");
    Console.settle(context);
    assertTrue(new JSONObject(values.getString("session:1", null)).getBoolean("manual"));
    // Skip dismisses the notification, stores code 2 as skipped for the package and drops the
    // offer; the next check neither restores it nor downloads it into cache/apks.
    Console.tap(controller, offerId, "skip");
    assertNull(posted());
    assertEquals(2, values.getLong("skip:com.example.one", 0));
    assertFalse(values.contains("offer:" + offerId));
    check();
    assertFalse(values.contains("offer:" + offerId) || new File(context.getCacheDir(), "apks/" + offerId + ".apk").exists());
  }

  @Test
  public void anAutomaticSessionNeedingTheUserTurnsIntoANotification() throws Exception {
    installOne(context.getPackageName());
    check();
    // The installer needs user action on the automatic session: the app ends up without that
    // session or its record, sets confirmation: for the offer and posts a notification tagged with
    // the offer id.
    Console.finish(context, 1, "user-action");
    assertTrue(values.getBoolean("confirmation:" + offerId, false));
    assertTrue(DevicePackageInstaller.sessions.isEmpty() && !values.contains("session:1"));
    assertEquals(offerId, notifications.getActiveNotifications()[0].getTag());
    check();
    assertTrue(DevicePackageInstaller.sessions.isEmpty());
  }

  @Test
  public void notifyUpdateNeedsSettingsTheApkAndAnEnabledUnskippedApp() throws Exception {
    StoreOffer offer = new StoreOffer(new JSONObject(Store.offer(context, "com.example.one")));
    // Nothing is posted before configure, nor after it while the APK isn't downloaded yet.
    StoreUpdates.notifyUpdate(context, offer, true);
    assertNull(posted());
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    StoreUpdates.notifyUpdate(context, offer, true);
    assertNull(posted());
    StoreUpdates.INSTANCE.setEnabled(context, "com.example.one", false);
    download.DownloadUtils.downloadApk(context, new callbacks.ContextCallback(6, this), StoreUpdates.INSTANCE.getSettings(context), offer, true);
    // With false, a disabled package suppresses the notification, and below a skip record for code
    // 2 does too; with true it posts even while the package is disabled, but never while
    // notifications are off.
    StoreUpdates.notifyUpdate(context, offer, false);
    assertNull(posted());
    shadowOf(notifications).setNotificationsEnabled(false);
    StoreUpdates.notifyUpdate(context, offer, true);
    assertNull(posted());
    shadowOf(notifications).setNotificationsEnabled(true);
    StoreUpdates.notifyUpdate(context, offer, true);
    assertEquals(offerId, notifications.getActiveNotifications()[0].getTag());
    notifications.cancelAll();
    StoreUpdates.INSTANCE.setEnabled(context, "com.example.one", true);
    values.edit().putLong("skip:com.example.one", 2).commit();
    StoreUpdates.notifyUpdate(context, offer, false);
    assertNull(posted());
  }

  @Test
  public void silentUpdatesNeedATargetSdkOf33OnSdk35AndThisAppAsInstaller() throws Exception {
    // com.example.one targets SDK 34 and com.example.two SDK 32, both installed by this app; only
    // one may update without user action, and only while install requests are allowed.
    Store.serve("com.example.one", "com.example.two");
    Store.configure(Store.CREDENTIAL);
    Console.settle(context);
    installOne(context.getPackageName());
    Console.install(context, "com.example.two", 1, "1.0", Console.signer(context, Store.APKS, Store.SIGNER), context.getPackageName());
    for (String[] expected : new String[][] {{"com.example.one", "true"}, {"com.example.two", "false"}}) {
      StoreOffer offer = new StoreOffer(new JSONObject(Store.offer(context, expected[0])));
      File apk = download.DownloadUtils.downloadApk(context, new callbacks.ContextCallback(6, this),
          StoreUpdates.INSTANCE.getSettings(context), offer, true);
      assertEquals(expected[0], Boolean.parseBoolean(expected[1]), InstallHelpers.canUpdateWithoutUserAction(context, offer, apk));
      if (expected[0].equals("com.example.one")) {
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(false);
        assertFalse(InstallHelpers.canUpdateWithoutUserAction(context, offer, apk));
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
      }
    }
  }
}
