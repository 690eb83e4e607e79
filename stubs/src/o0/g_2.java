// Stand-in for minified Guava checks.
package o0;

public final class g_2 {
  public static void x(boolean exact) {
    if (!exact) throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
  }

  public static void n(boolean expression, String template, long value) {
    // The template goes through String.format here, unlike Guava, which fills only %s placeholders
    // and never fails on a bad one.
    if (!expression) throw new IllegalArgumentException(String.format(template, value));
  }
}
