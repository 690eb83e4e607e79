// Stand-in for Kotlin's minified platform version check: the running Android SDK level.
package a9;

import android.os.Build;

public final class a_2 {
  public static final Integer a = Build.VERSION.SDK_INT;
}
