// Stand-in for kotlinx.coroutines' minified CompletedExceptionally.
package m9;

public final class o_2 {
  public final Throwable a;
  public final boolean handled;

  public o_2(Throwable a, boolean handled) {
    this.a = a;
    this.handled = handled;
  }
}
