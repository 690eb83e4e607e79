// Stand-in for WorkManager's public entry; i4.u_2 (WorkManagerImpl) does the work.
package androidx.work;

import android.content.Context;

public abstract class WorkManager {
  public static WorkManager getInstance(Context context) {
    return i4.u_2.a(context);
  }

  /**
   * Returns nothing here; WorkManager's version returns an Operation.
   */
  public abstract void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request);

  public abstract void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy,
      PeriodicWorkRequest request);
}
