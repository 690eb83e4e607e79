// Stand-in for WorkManager's minified NetworkRequestConstraintController: a is the
// ConnectivityManager.
package l4;

import android.net.ConnectivityManager;

public final class g_2 {
  public final ConnectivityManager a;

  public g_2(ConnectivityManager a) {
    this.a = a;
  }
}
