// Stand-in for WorkManager's minified WorkForegroundRunnable log tag.
package q4;

public final class p_2 {
  public static final String a = "WorkForegroundRunnable";
}
