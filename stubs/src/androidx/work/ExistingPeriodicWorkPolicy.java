// Stand-in for WorkManager's ExistingPeriodicWorkPolicy.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
  /**
   * Only KEEP here; WorkManager also has REPLACE, UPDATE and CANCEL_AND_REENQUEUE.
   */
  KEEP
}
