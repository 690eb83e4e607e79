// Stand-in for DataStore's minified Message.Update: the transform, its answer, the state it saw
// and the caller's context.
package c0;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class v0_2 {
  public final Function2<Object, Object, Object> transform;
  public final m9.m_2 ack;
  public final d1_2 lastState;
  public final CoroutineContext callerContext;

  public v0_2(Function2<Object, Object, Object> transform, m9.m_2 ack, d1_2 lastState, CoroutineContext callerContext) {
    this.transform = transform;
    this.ack = ack;
    this.lastState = lastState;
    this.callerContext = callerContext;
  }
}
