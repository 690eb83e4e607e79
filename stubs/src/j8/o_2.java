// Stand-in for the Flutter webview plugin's minified codec; kind picks the codec.
package j8;

public final class o_2 implements e8.m_2 {
  public final int kind;

  public o_2(int kind) {
    this.kind = kind;
  }
}
