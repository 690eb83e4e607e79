// Stand-in for kotlinx.coroutines' minified Dispatchers: a is the default dispatcher.
package m9;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class e0_2 {
  public static final CoroutineContext a = Dispatchers.getDefault();
}
