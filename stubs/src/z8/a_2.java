// Stand-in for Kotlin's minified reflective Throwable.addSuppressed, null when missing.
package z8;

import java.lang.reflect.Method;

public final class a_2 {
  public static final Method a = find();

  private static Method find() {
    try {
      return Throwable.class.getMethod("addSuppressed", Throwable.class);
    } catch (NoSuchMethodException missing) {
      return null;
    }
  }
}
