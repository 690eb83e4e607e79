// Stand-in for a minified shared-preferences plugin on a DataStore: o encodes lists, a stores a
// string.
package l8;

import java.util.List;

import org.json.JSONArray;

public final class f1_2 {
  public final r6.b_2 store;
  public final Encoder o = new Encoder();

  public f1_2(r6.b_2 store) {
    this.store = store;
  }

  public static Object a(f1_2 plugin, String key, String value, Object continuation) {
    return p4.g_2.t(plugin.store.c, new p0_2(new g0.e_2(key), value, null, 1), continuation);
  }

  public static final class Encoder {
    public String k(List<?> values) {
      return new JSONArray(values).toString();
    }
  }
}
