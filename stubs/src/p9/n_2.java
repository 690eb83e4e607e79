// Stand-in for kotlinx.coroutines' minified flow operators: kind picks the operator over first,
// with second its argument. Kind 2 drops values while its argument answers true; the others take
// every value.
package p9;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class n_2 extends l_2 {
  public final int kind;
  public final Object argument;

  public n_2(int kind, Object first, Object second) {
    super(kind == 0 ? second : first, null);
    this.kind = kind;
    this.argument = kind == 0 ? first : second;
  }

  @Override
  public Object a(h_2 collector, Object continuation) throws Throwable {
    if (kind != 2) return super.a(collector, continuation);
    boolean[] dropping = {true};
    return super.a((value, next) -> {
      if (dropping[0] && (Boolean) ((Function2<Object, Object, Object>) argument).invoke(value, next)) return Unit.INSTANCE;
      dropping[0] = false;
      return collector.h(value, next);
    }, continuation);
  }
}
