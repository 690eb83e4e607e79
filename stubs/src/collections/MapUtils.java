// Stand-in for Kotlin's minified mapOf(vararg pairs): an ordered map of the pairs.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import tuples.NamedValue;

public final class MapUtils {
  public static Map<String, Object> mapOf(NamedValue... pairs) {
    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    for (NamedValue pair : pairs) {
      map.put(pair.name, pair.value);
    }
    return map;
  }
}
