// Stand-in for a minified DataStore holder: c is the store.
package r6;

public final class b_2 {
  public final c0.j0_2 c;

  public b_2(c0.j0_2 c) {
    this.c = c;
  }
}
