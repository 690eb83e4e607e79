// Stand-in for kotlinx.coroutines' minified flow operators: kind picks the operator over first,
// with second its argument.
package p9;

public final class n_2 extends l_2 {
  public final int kind;

  public n_2(int kind, Object first, Object second) {
    super(kind == 0 ? second : first, null);
    this.kind = kind;
  }
}
