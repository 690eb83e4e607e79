// Stand-in for DataStore's minified flow wrapper: the flow of its upstream.
package c0;

public final class v_2 extends p9.l_2 {
  public final int kind;

  public v_2(int kind, Object upstream) {
    super(upstream, null);
    this.kind = kind;
  }
}
