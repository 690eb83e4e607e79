// Stand-in for kotlinx.coroutines' minified builders. The stand-in runs each block at once on the
// calling thread, until it first suspends.
package m9;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlin.jvm.functions.Function2;

public final class w_2 {
  /** CompletableDeferred(). */
  public static m_2 a() {
    return new m_2();
  }

  /** The scope's context with the added one. */
  public static CoroutineContext f(CoroutineContext scope, CoroutineContext added, boolean isNewCoroutine) {
    return scope.plus(added);
  }

  /** The executor as a dispatcher. */
  public static CoroutineContext g(f6.r_2 executor) {
    return ExecutorsKt.from(executor);
  }

  /** launch: the returned job completes with the block. */
  public static h1_2 m(u_2 scope, CoroutineContext context, v_2 start, Function2<Object, Object, Object> block, int defaults) {
    m_2 job = new m_2();
    Object result = block.invoke(scope, new Continuation<Object>() {
      @Override
      public CoroutineContext getContext() {
        return scope.a();
      }

      @Override
      public void resumeWith(Object value) {
        job.M(value instanceof kotlin.Result.Failure ? new o_2(((kotlin.Result.Failure) value).exception, false) : value);
      }
    });
    if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) job.M(result);
    return job;
  }

  /** withContext: runs block in a scope of that context. */
  public static Object t(CoroutineContext context, Function2<Object, Object, Object> block, Object continuation) {
    return block.invoke((u_2) () -> context, continuation);
  }
}
