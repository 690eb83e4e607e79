// Stand-in for kotlinx.coroutines' minified CoroutineScope: a() is its context.
package m9;

import kotlin.coroutines.CoroutineContext;

public interface u_2 {
  CoroutineContext a();
}
