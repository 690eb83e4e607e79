// Stand-in for AndroidX Core's minified notification channel helpers, for the "store-updates"
// channel.
package k0;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public final class b_2 {
  /** Channels exist from SDK 26. */
  public static void p() {
    if (Build.VERSION.SDK_INT < 26) throw new UnsupportedOperationException("No notification channels");
  }

  public static NotificationChannel B(String name) {
    return new NotificationChannel("store-updates", name, NotificationManager.IMPORTANCE_DEFAULT);
  }
}
