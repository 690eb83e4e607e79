// Stand-in for DataStore's minified Preferences: values by key.
package g0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class c_2 {
  public final Map<e_2, Object> values = new LinkedHashMap<>();

  public Object c(e_2 key) {
    return values.get(key);
  }
}
