// Stand-in for Kotlin's minified collection helpers: sorted, sortedWith and toList.
package t8;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List S(Iterable values) {
    return CollectionsKt.sorted(values);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List T(Iterable values, Comparator comparator) {
    return CollectionsKt.sortedWith(values, comparator);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List W(Collection values) {
    return CollectionsKt.toList(values);
  }
}
