// Stand-in for Kotlin's minified String.toIntOrNull.
package k9;

public final class l_2 {
  public static Integer V(String text) {
    return kotlin.text.StringsKt.toIntOrNull(text);
  }
}
