// Stand-in for kotlinx.coroutines' minified Channel factory: b is the default buffer capacity.
package o9;

public final class h_2 {
  /**
   * Fixed at 64 here, while kotlinx.coroutines reads this default from a system property, falling
   * back to 64.
   */
  public static final int b = 64;
}
