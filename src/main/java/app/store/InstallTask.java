/*
 * Installs a store offer's APK in two stages, chosen by which constructor built the task. The
 * constructor with activity first sets kind 0, which checks whether installing can proceed; the
 * one with context first sets kind 1, which installs. Stage 0 either posts a notification, sends
 * the user to the unknown-sources settings screen, or queues stage 1 on MainActivity.executor.
 * Stage 1 holds StoreUpdateWorker.lock during the install and posts its report with runOnUiThread.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.telrato.telrato.MainActivity;
import com.telrato.telrato.StoreUpdateWorker;

import channel.EventListener;

import settings.StoreSettings;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import reporting.ResultReporter;

import app.store.install.InstallHelpers;

public final class InstallTask implements Runnable {
  public final int kind;
  public final MainActivity activity;
  public final Context context;
  public final StoreOffer offer;
  public final EventListener listener;
  public final StoreSettings source;
  public final File apkFile;

  public InstallTask(MainActivity activity, Context context, StoreOffer offer, EventListener listener, StoreSettings source, File apkFile) {
    this.kind = 0;
    this.activity = activity;
    this.context = context;
    this.offer = offer;
    this.listener = listener;
    this.source = source;
    this.apkFile = apkFile;
  }

  public InstallTask(Context context, StoreSettings source, StoreOffer offer, File apkFile, MainActivity activity, EventListener listener) {
    this.kind = 1;
    this.context = context;
    this.source = source;
    this.offer = offer;
    this.apkFile = apkFile;
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        MainActivity activity = this.activity;
        Context context = this.context;
        StoreOffer update = this.offer;
        EventListener listener = this.listener;
        // With no live activity to show results, the update is handed to StoreUpdates.notifyUpdate
        // instead of being installed.
        if (activity.isDestroyed()) {
          StoreUpdates.notifyUpdate(context, update, true);
          return;
        } else if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
          // The offer id and prompt flag are left on the activity; no install is queued on this
          // path, and the listener only gets permission_required.
          activity.pendingHash = update.offerId;
          activity.unknownSourcesPrompted = true;
          Uri parse = Uri.parse("package:" + activity.getPackageName());
          activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", parse));
          if (listener != null) listener.error("permission_required", "Allow installations to continue.", null);
          return;
        } else {
          // Re-packing the same fields through the second constructor yields kind 1, so the
          // executor runs the install branch.
          MainActivity.executor.execute(new InstallTask(context, this.source, update, this.apkFile, activity, listener));
          return;
        }
      default:
        // Unlocking in finally releases the shared lock even if installApk or the report posting
        // throws.
        ReentrantLock lock = StoreUpdateWorker.lock;
        lock.lock();
        try {
          try {
            InstallHelpers.installApk(this.context, this.source, this.offer, this.apkFile, true);
            this.activity.runOnUiThread(new ResultReporter(this.listener, 1));
          } catch (Exception e) {
            // Any exception from installApk, not only install rejection, is reported here by class
            // name.
            this.activity.runOnUiThread(new InstallRejectedReport(this.listener, e, 0));
          }
        } finally {
          StoreUpdateWorker.lock.unlock();
        }
        return;
    }
  }
}
