// Stand-in for minified Kotlin and Guava helpers: closing beside a failure, and checks.
package o0;

public final class g_2 {
  /** Closes after a failure; a failure while closing is added to it as suppressed. */
  public static void A(AutoCloseable closeable, Throwable cause) {
    try {
      closeable.close();
    } catch (Throwable closing) {
      cause.addSuppressed(closing);
    }
  }

  public static void x(boolean exact) {
    if (!exact) throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
  }

  public static void n(boolean expression, String template, long value) {
    if (!expression) throw new IllegalArgumentException(String.format(template, value));
  }
}
