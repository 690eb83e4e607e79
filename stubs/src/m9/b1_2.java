// Stand-in for kotlinx.coroutines' minified JobSupport: M completes it with a value or an o_2,
// once, and resumes whoever waits.
package m9;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public class b1_2 implements h1_2 {
  private static final Object ACTIVE = new Object();
  public volatile Object state = ACTIVE;
  private final List<Continuation<Object>> waiters = new ArrayList<>();

  public Object M(Object proposed) {
    List<Continuation<Object>> resumed;
    synchronized (this) {
      if (state != ACTIVE) return state;
      state = proposed;
      resumed = new ArrayList<>(waiters);
      waiters.clear();
    }
    for (Continuation<Object> waiter : resumed) {
      waiter.resumeWith(proposed instanceof o_2 ? ResultKt.createFailure(((o_2) proposed).a) : proposed);
    }
    return proposed;
  }

  @Override
  public boolean isCompleted() {
    return state != ACTIVE;
  }

  /** The value, or COROUTINE_SUSPENDED after keeping the waiter until M. */
  @SuppressWarnings("unchecked")
  protected synchronized Object await(Object continuation) throws Throwable {
    if (state == ACTIVE) {
      waiters.add((Continuation<Object>) continuation);
      return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
    if (state instanceof o_2) throw ((o_2) state).a;
    return state;
  }
}
