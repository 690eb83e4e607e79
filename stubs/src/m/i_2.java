// Stand-in for AndroidX Concurrent's minified CallbackToFutureAdapter.Completer: a is the tag,
// b the future, c the cancellation future, d set once it was cancelled.
package m;

public final class i_2 {
  public Object a;
  public l_2 b;
  public n_2 c;
  public boolean d;

  public boolean a(Object value) {
    l_2 future = b;
    return future != null && future.l.complete(value);
  }

  public boolean b(Throwable failure) {
    l_2 future = b;
    return future != null && future.l.k(failure);
  }
}
