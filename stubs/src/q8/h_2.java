// Stand-in for the Flutter webview plugin's minified host API, with its registrar.
package q8;

import d5.d_2;

public class h_2 {
  public final d_2 a;

  public h_2(d_2 a) {
    this.a = a;
  }
}
