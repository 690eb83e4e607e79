// Stand-in for Kotlin's minified EmptySet.
package collections;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class EmptySets {
  @SuppressWarnings("rawtypes")
  public static final Set EMPTY_SET = SetsKt.emptySet();
}
