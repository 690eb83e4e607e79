// Stand-in for Kotlin's minified Intrinsics.areEqual.
package f9;

public final class i_2 {
  public static boolean a(Object first, Object second) {
    return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
  }
}
