// Stand-in for AndroidX Window's minified WindowBackend: a registers a layout listener for an
// activity, b removes it.
package c4;

import android.app.Activity;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public interface a_2 {
  void a(Activity activity, Executor executor, Consumer<Object> listener);

  void b(Consumer<Object> listener);
}
