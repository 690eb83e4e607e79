// Stand-in for a minified Preferences edit lambda: kind 1 sets key to value, or removes it for
// null.
package l8;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class p0_2 implements Function2<Object, Object, Object> {
  public final g0.e_2 key;
  public final Object value;
  public final int kind;

  public p0_2(g0.e_2 key, Object value, Object continuation, int kind) {
    this.key = key;
    this.value = value;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    g0.c_2 preferences = (g0.c_2) receiver;
    if (value == null) {
      preferences.values.remove(key);
    } else {
      preferences.values.put(key, value);
    }
    return Unit.INSTANCE;
  }
}
