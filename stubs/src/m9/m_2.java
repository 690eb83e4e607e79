// Stand-in for kotlinx.coroutines' minified CompletableDeferredImpl: Z awaits its value.
package m9;

public final class m_2 extends b1_2 {
  public Object Z(Object continuation) throws Throwable {
    return await(continuation);
  }
}
