// Stand-in for Kotlin's minified ContinuationInterceptor: k is its context key.
package w8;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class c_2 {
  public static final CoroutineContext.Key<ContinuationInterceptor> k = ContinuationInterceptor.Key;
}
