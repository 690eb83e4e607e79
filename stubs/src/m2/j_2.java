// Stand-in for Kotlin's minified error(): throws IllegalStateException.
package m2;

public final class j_2 {
  public static void e(String message) {
    throw new IllegalStateException(message);
  }
}
