// Stand-in for kotlinx.coroutines' minified ProducerCoroutine: a scope that sends to channel n.
package o9;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class r_2 implements m9.u_2 {
  public final CoroutineContext context;
  public final e_2 n;

  public r_2(CoroutineContext context, e_2 n) {
    this.context = context;
    this.n = n;
  }

  @Override
  public CoroutineContext a() {
    return context;
  }

  /** Starts block with this receiver; the channel closes when it ends. */
  public void b0(m9.v_2 start, Object receiver, Function2<Object, Object, Object> block) {
    m9.w_2.m(this, context, start, block, 0);
    // Closes at once and without a cause, even when the block suspended or failed, unlike
    // ProducerCoroutine.
    n.j(null, false);
  }
}
