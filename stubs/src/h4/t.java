// Stand-in for WorkManager's minified Logger: hands on to android.util.Log.
package h4;

import android.util.Log;

public final class t {
  private static final t logger = new t();

  /**
   * Unlike WorkManager, no level filter applies: every message reaches Log.
   */
  public static t e() {
    return logger;
  }

  public void a(String tag, String message) {
    Log.d(tag, message);
  }

  public void b(String tag, String message, Throwable failure) {
    Log.i(tag, message, failure);
  }

  public void d(String tag, String message, Throwable failure) {
    Log.e(tag, message, failure);
  }
}
