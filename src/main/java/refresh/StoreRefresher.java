/*
 * Both requests run StoreUpdateWorker under the same updateConfig constraints. refreshSettings
 * enqueues the daily work with KEEP, so an existing schedule keeps its timing, and always asks for
 * an immediate check too. refreshUpdates uses REPLACE, so a pending check is cancelled and
 * replaced by the new one.
 */
package refresh;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.telrato.telrato.StoreUpdateWorker;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the Store checks: "store-nightly" once a day and "store-check" at once.
 */
public final class StoreRefresher {

  public static void refreshSettings(Context context) {
    WorkManager.getInstance(context).enqueueUniquePeriodicWork("store-nightly", ExistingPeriodicWorkPolicy.KEEP,
        new PeriodicWorkRequest.Builder(StoreUpdateWorker.class, 1, TimeUnit.DAYS)
            .setConstraints(StoreUpdateWorker.updateConfig).build());
    refreshUpdates(context);
  }

  public static void refreshUpdates(Context context) {
    WorkManager.getInstance(context).enqueueUniqueWork("store-check", ExistingWorkPolicy.REPLACE,
        new OneTimeWorkRequest.Builder(StoreUpdateWorker.class)
            .setConstraints(StoreUpdateWorker.updateConfig).build());
  }
}
