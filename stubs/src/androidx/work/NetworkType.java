// Stand-in for WorkManager's NetworkType.
package androidx.work;

public enum NetworkType {
  /**
   * Only CONNECTED here; WorkManager also has NOT_REQUIRED, UNMETERED, NOT_ROAMING, METERED and
   * TEMPORARILY_UNMETERED.
   */
  CONNECTED
}
