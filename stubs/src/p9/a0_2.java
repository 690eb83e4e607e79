// Stand-in for kotlinx.coroutines' minified flow terminals: e emits all of a channel, then throws
// what closed it, g takes a flow's first value or null.
package p9;

import kotlin.Unit;

public final class a0_2 {
  public static Object e(h_2 collector, o9.r_2 channel, boolean consume, Object continuation) throws Throwable {
    // Takes only the elements buffered now and never waits, unlike emitAll, which suspends until
    // the channel closes.
    for (Object element = channel.n.buffer.poll(); element != null; element = channel.n.buffer.poll()) {
      collector.h(element, continuation);
    }
    if (channel.n.cause != null) throw channel.n.cause;
    if (consume) channel.n.j(null, true);
    return Unit.INSTANCE;
  }

  public static Object g(l_2 flow, Object continuation) throws Throwable {
    Object[] first = new Object[1];
    boolean[] taken = new boolean[1];
    flow.a((value, ignored) -> {
      if (!taken[0]) {
        first[0] = value;
        taken[0] = true;
      }
      return Unit.INSTANCE;
    }, continuation);
    return first[0];
  }
}
