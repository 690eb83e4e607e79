// Stand-in for a minified suspending producer: a(continuation) gives its value.
package i3;

import kotlin.coroutines.Continuation;

public interface k_2 {
  Object a(Object continuation);
}
