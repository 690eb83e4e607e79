// Stand-in for AndroidX Core's minified WindowCompat helpers for SDK 35 (d) and 30 (c): hand on
// to the platform.
package p;

import android.view.Window;

public final class a_2 {
  public static void d(Window window, boolean decorFitsSystemWindows) {
    window.setDecorFitsSystemWindows(decorFitsSystemWindows);
  }

  public static void c(Window window, boolean decorFitsSystemWindows) {
    window.setDecorFitsSystemWindows(decorFitsSystemWindows);
  }
}
