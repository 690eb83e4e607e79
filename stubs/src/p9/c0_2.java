// Stand-in for kotlinx.coroutines' minified ThrowingCollector: k is what it throws.
package p9;

public final class c0_2 implements h_2 {
  public final Throwable k;

  public c0_2(Throwable k) {
    this.k = k;
  }

  @Override
  public Object h(Object value, Object continuation) throws Throwable {
    throw k;
  }
}
