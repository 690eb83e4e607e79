// Stand-in for the Flutter webview plugin's minified registrar: gives the codec its channels use.
package d5;

import e8.m_2;

public final class d_2 {
  public final m_2 codec;

  public d_2(m_2 codec) {
    this.codec = codec;
  }

  public m_2 c() {
    return codec;
  }
}
