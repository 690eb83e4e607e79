// Stand-in for a minified attribute set: a merges another set's values into this one.
package v2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class g_2 {
  public final Map<String, Object> values = new LinkedHashMap<>();

  public void a(g_2 other) {
    if (other != null) values.putAll(other.values);
  }
}
