// Stand-in for Kotlin's minified string helpers.
package k9;

import kotlin.text.StringsKt;

public final class e_2 {
  public static boolean a0(CharSequence text) {
    return StringsKt.isBlank(text);
  }

  public static String d0(String text, String prefix) {
    return StringsKt.removePrefix(text, prefix);
  }
}
