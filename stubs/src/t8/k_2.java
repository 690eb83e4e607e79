// Stand-in for Kotlin's minified collectionSizeOrDefault(10).
package t8;

import java.util.Collection;

public final class k_2 {
  public static int M(Iterable<?> values) {
    return values instanceof Collection ? ((Collection<?>) values).size() : 10;
  }
}
