// Stand-in for kotlinx.coroutines' minified ChannelResult.Closed: a is the close cause.
package o9;

public final class j_2 {
  public final Throwable a;

  public j_2(Throwable a) {
    this.a = a;
  }
}
