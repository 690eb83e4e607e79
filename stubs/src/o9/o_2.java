// Stand-in for kotlinx.coroutines' minified ConflatedBufferedChannel: a full buffer drops by its
// overflow policy instead of failing.
package o9;

import kotlin.Unit;

public final class o_2 extends e_2 {
  public final a_2 onBufferOverflow;

  /**
   * Unlike the library, neither a capacity below 1 nor SUSPEND is refused here.
   */
  public o_2(int capacity, a_2 onBufferOverflow) {
    super(capacity);
    this.onBufferOverflow = onBufferOverflow;
  }

  @Override
  public synchronized Object h(Object element) {
    if (closed || buffer.size() < capacity) return super.h(element);
    if (onBufferOverflow == a_2.DROP_OLDEST) {
      buffer.poll();
      buffer.add(element);
    }
    return Unit.INSTANCE;
  }
}
