// Stand-in for kotlinx.coroutines' minified ClosedSendChannelException.
package f6;

public final class b_2 extends IllegalStateException {
  public b_2(String message) {
    super(message);
  }
}
