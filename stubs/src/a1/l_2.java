// Stand-in for minified Kotlin and Guava failure helpers.
package a1;

public final class l_2 {
  public static void k(String message) {
    throw new IllegalArgumentException(message);
  }

  /** A branch that can't be reached. */
  public static void i() {
    throw new AssertionError();
  }

  /** A closeable of a type that can't be closed. */
  public static void c() {
    throw new IllegalArgumentException("Unsupported closeable");
  }
}
