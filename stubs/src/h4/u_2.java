// Stand-in for WorkManager's minified NetworkType.
package h4;

public enum u_2 {
  NOT_REQUIRED,
  CONNECTED,
  UNMETERED,
  NOT_ROAMING,
  METERED,
  TEMPORARILY_UNMETERED
}
