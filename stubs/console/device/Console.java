// The start: MainActivity under Robolectric with the store service stand-in running, and a console
// on standard input that plays the Dart side and the device. Commands:
//   call <channel> <method> <json arguments>       a channel call, as the Dart side makes it
//   device-install <package> <versionCode> <signer> [installer package]   an installed app
//   device-remove <package>                         removes an installed app
//   allow-installs                                  grants the install permission, back to the app
//   notifications                                   posted notifications with title, text, actions
//   tap <offer id> open|install|skip                sends that notification's PendingIntent
//   sessions                                        install sessions
//   session <id> success|failure|user-action        the installer's outcome, sent to the app
//   run                                             lets queued tasks, work and the main looper finish
//   quit
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import calls.MethodCall;

import channel.Channels;

import com.telrato.telrato.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowPackageManager;

import packages.PackageUtils;

import results.MethodResult;

import store.StoreService;

@RunWith(RobolectricTestRunner.class)
public class Console {
  private ActivityController<MainActivity> controller;
  private Context context;
  private StoreService store;

  public static void main(String[] args) {
    org.junit.runner.Result result = new JUnitCore().run(Console.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void console() throws Exception {
    AndroidKeyStoreProvider.install();
    store = new StoreService(new File(System.getProperty("store.folder")), System.getProperty("store.credential"));
    store.start();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    context = controller.get().getApplicationContext();
    System.out.println("ready: store at https://store.example/app-api serving " + store.folder);
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
      if (line.isBlank() || line.startsWith("#")) continue;
      System.out.println("> " + line);
      try {
        command(line.trim().split(" ", 4));
      } catch (Exception failure) {
        System.out.println("failed: " + failure);
      }
    }
    store.stop();
  }

  private void command(String[] words) throws Exception {
    ShadowPackageManager device = shadowOf(context.getPackageManager());
    switch (words[0]) {
      case "call":
        Channels.handlers.get(words[1]).handleRequest(
            new MethodCall(words[2], plain(new JSONObject(words.length > 3 ? words[3] : "{}"))), new Printer());
        break;
      case "device-install":
        String[] rest = words.length > 3 ? words[3].split(" ") : new String[0];
        install(context, words[1], Long.parseLong(words[2]), words[2], signer(context, store.folder, rest[0]), rest.length > 1 ? rest[1] : null);
        break;
      case "device-remove":
        device.removePackage(words[1]);
        System.out.println("removed " + words[1]);
        break;
      case "allow-installs":
        device.setCanRequestPackageInstalls(true);
        controller.pause().resume();
        System.out.println("installs allowed, back in the app");
        break;
      case "notifications":
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
          Notification notification = posted.getNotification();
          List<String> actions = new ArrayList<>();
          for (Notification.Action action : notification.actions) actions.add(String.valueOf(action.title));
          System.out.println(posted.getTag() + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
              + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " | actions " + actions);
        }
        break;
      case "tap":
        tap(controller, words[1], words[2]);
        break;
      case "sessions":
        for (DevicePackageInstaller.Record record : DevicePackageInstaller.sessions.values()) {
          System.out.println("session " + record.info.sessionId + ": " + record.info.appPackageName + ", "
              + (record.info.isCommitted ? "committed" : "open") + ", record " + context
              .getSharedPreferences("store-updates", Context.MODE_PRIVATE).getString("session:" + record.info.sessionId, null));
        }
        break;
      case "session":
        finish(context, Integer.parseInt(words[1]), words[2]);
        break;
      case "run":
        settle(context);
        System.out.println("settled");
        break;
      default:
        System.out.println("unknown command " + words[0]);
    }
  }

  /** The platform's installer reports the session's outcome to the receiver the app committed. */
  public static void finish(Context context, int sessionId, String outcome) throws Exception {
    DevicePackageInstaller.Record record = DevicePackageInstaller.sessions.get(sessionId);
    if (record == null || record.receiver == null) {
      System.out.println("no committed session " + sessionId);
      return;
    }
    Intent status = new Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId);
    if (outcome.equals("user-action")) {
      status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT,
          new Intent("android.content.pm.action.CONFIRM_INSTALL").putExtra(PackageInstaller.EXTRA_SESSION_ID, sessionId));
    } else {
      DevicePackageInstaller.sessions.remove(sessionId);
      boolean success = outcome.equals("success");
      status.putExtra(PackageInstaller.EXTRA_STATUS, success ? PackageInstaller.STATUS_SUCCESS : PackageInstaller.STATUS_FAILURE);
      if (success) {
        File apk = File.createTempFile("session", ".apk");
        Files.write(apk.toPath(), record.apk.toByteArray());
        PackageInfo installed = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
        // Records only the first of the APK's signers as the installed package's certificate,
        // where Android keeps every signer.
        install(context, installed.packageName, installed.getLongVersionCode(), installed.versionName,
            installed.signingInfo.getApkContentsSigners()[0], context.getPackageName());
        apk.delete();
      }
    }
    ((RoboIntentSender) record.receiver).getPendingIntent().send(context, 0, status);
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("session " + sessionId + ": " + outcome + " sent");
  }

  public static void tap(ActivityController<MainActivity> controller, String offerId, String action) throws Exception {
    NotificationManager notifications = controller.get().getSystemService(NotificationManager.class);
    for (StatusBarNotification posted : notifications.getActiveNotifications()) {
      if (!offerId.equals(posted.getTag())) continue;
      Notification notification = posted.getNotification();
      PendingIntent intent = action.equals("open") ? notification.contentIntent
          : notification.actions[action.equals("install") ? 0 : 1].actionIntent;
      if (shadowOf(intent).isActivity()) {
        // MainActivity is on top and single-top, so the platform hands it the intent; a tap on
        // the notification itself dismisses it (auto-cancel).
        if (action.equals("open")) notifications.cancel(posted.getTag(), posted.getId());
        controller.newIntent(shadowOf(intent).getSavedIntent());
      } else {
        intent.send();
      }
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("tapped " + action);
      return;
    }
    System.out.println("no notification for " + offerId);
  }

  public static void install(Context context, String packageName, long versionCode, String versionName, Signature signer,
      String installer) {
    ShadowPackageManager device = shadowOf(context.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.setLongVersionCode(versionCode);
    info.versionName = versionName;
    info.signatures = new Signature[] {signer};
    device.installPackage(info);
    ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
    device.addActivityIfNotPresent(launcher);
    IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
    main.addCategory(Intent.CATEGORY_LAUNCHER);
    device.addIntentFilterForActivity(launcher, main);
    device.setInstallSourceInfo(packageName, installer, installer);
    System.out.println("installed " + packageName + " " + versionCode);
  }

  /** The certificate of a store APK with that signer hash, else a certificate of its own. */
  public static Signature signer(Context context, File folder, String hash) throws Exception {
    File[] apks = folder.listFiles((dir, name) -> name.endsWith(".apk"));
    for (File apk : apks == null ? new File[0] : apks) {
      PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNING_CERTIFICATES);
      if (archive != null && hash.equalsIgnoreCase(PackageUtils.getSignerHash(archive))) {
        return archive.signingInfo.getApkContentsSigners()[0];
      }
    }
    System.out.println("no store APK is signed by " + hash + ": the app gets a certificate of its own");
    return new Signature(hash);
  }

  private NotificationManager notifications() {
    return context.getSystemService(NotificationManager.class);
  }

  /** Runs what the app queued until nothing is left: its executor, WorkManager and the main looper. */
  public static void settle(Context context) throws Exception {
    for (int round = 0; round < 5; round++) {
      MainActivity.executor.submit(() -> {}).get();
      i4.u_2.a(context).d.k.drain();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static Object plain(Object json) throws Exception {
    if (json instanceof JSONObject) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, plain(((JSONObject) json).get(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int index = 0; index < ((JSONArray) json).length(); index++) list.add(plain(((JSONArray) json).get(index)));
      return list;
    }
    return json == JSONObject.NULL ? null : json;
  }

  private static final class Printer implements MethodResult {
    @Override
    public void success(Object result) {
      System.out.println("success: " + JSONObject.wrap(result));
    }

    @Override
    public void error(String code, String message, Object details) {
      System.out.println("error: " + code + " " + message);
    }

    @Override
    public void notImplemented() {
      System.out.println("notImplemented");
    }
  }
}
