// Stand-in for kotlinx.coroutines' minified flows: a emits the current value of a state flow
// upstream, or what an upstream flow emits, then runs action, if any, as a completion handler.
package p9;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class l_2 {
  public final Object upstream;
  public final Object action;

  public l_2(Object upstream, Object action) {
    this.upstream = upstream;
    this.action = action;
  }

  public Object a(h_2 collector, Object continuation) throws Throwable {
    if (upstream instanceof z_2) {
      collector.h(((z_2) upstream).value, continuation);
    } else if (upstream instanceof l_2) {
      ((l_2) upstream).a(collector, continuation);
    }
    if (action instanceof Function2) {
      ((Function2<Object, Object, Object>) action).invoke(collector, continuation);
    }
    return Unit.INSTANCE;
  }
}
