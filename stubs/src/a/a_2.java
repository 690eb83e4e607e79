// Stand-in for kotlinx.coroutines' minified awaitClose: runs block once the channel is closed.
package a;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

public final class a_2 {
  public static Object d(o9.r_2 scope, Function0<?> block, Object continuation) {
    synchronized (scope.n) {
      if (!scope.n.closed) {
        // Only closing the channel resumes this; cancellation isn't watched, unlike awaitClose,
        // which also runs block when cancelled.
        scope.n.onClose = () -> {
          block.invoke();
          ((Continuation<Object>) continuation).resumeWith(Unit.INSTANCE);
        };
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
      }
    }
    block.invoke();
    return Unit.INSTANCE;
  }
}
