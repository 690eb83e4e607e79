// Stand-in for Kotlin's minified EmptyMap.
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class EmptyMaps {
  public static final Map<Object, Object> EMPTY_MAP = MapsKt.emptyMap();
}
