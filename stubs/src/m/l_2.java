// Stand-in for AndroidX Concurrent's minified SafeFuture: l is the future the completer sets.
package m;

public final class l_2 {
  public final i_2 completer;
  public final n_2 l = new n_2();

  public l_2(i_2 completer) {
    this.completer = completer;
  }
}
