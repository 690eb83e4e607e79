/*
 * Runs the download on whatever thread calls run, then posts exactly one follow-up to the
 * activity's UI thread: an InstallTask with the checked APK, or an InstallRejectedReport carrying
 * the exception.
 */
package offers;

import android.content.Context;

import app.store.InstallRejectedReport;
import app.store.InstallTask;
import app.store.StoreOffer;
import app.store.StoreUpdates;

import callbacks.ContextCallback;

import com.telrato.telrato.MainActivity;

import download.DownloadUtils;

import results.MethodResult;

import settings.StoreSettings;

import java.io.File;

/**
 * Kind 6 runs on MainActivity.executor: downloads the offer's APK for a manual install, then hands
 * it to an InstallTask on the UI thread. Missing settings or any failure is reported as
 * "install_rejected".
 */
public final class OfferInstaller implements Runnable {
  public final Context context;
  public final StoreOffer offer;
  public final MainActivity activity;
  public final MethodResult result;
  public final int kind;

  public OfferInstaller(Context context, StoreOffer offer, MainActivity activity, MethodResult result, int kind) {
    this.context = context;
    this.offer = offer;
    this.activity = activity;
    this.result = result;
    this.kind = kind;
  }

  @Override
  public final void run() {
    try {
      StoreSettings settings = StoreUpdates.INSTANCE.getSettings(this.context);
      if (settings == null) throw new IllegalStateException("Missing Store settings");
      // The callback gets this object's own kind; ContextCallback asks a worker only for kind 7,
      // so any other kind lets the download run to the end.
      File apk = DownloadUtils.downloadApk(this.context, new ContextCallback(this.kind, this), settings, this.offer, false);
      this.activity.runOnUiThread(new InstallTask(this.activity, this.context, this.offer, this.result, settings, apk));
    } catch (Exception e) {
      this.activity.runOnUiThread(new InstallRejectedReport(this.result, e, 1));
    }
  }
}
