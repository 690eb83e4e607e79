// Stand-in for kotlinx.coroutines' minified ChannelFlow: k its context, l its capacity, m its
// overflow policy, flow the flow it produces from.
package q9;

import kotlin.coroutines.CoroutineContext;

public final class c_2 {
  public final CoroutineContext k;
  public final int l;
  public final o9.a_2 m;
  public final p9.l_2 flow;

  public c_2(CoroutineContext k, int l, o9.a_2 m, p9.l_2 flow) {
    this.k = k;
    this.l = l;
    this.m = m;
    this.flow = flow;
  }
}
