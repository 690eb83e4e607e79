// Stand-in for the Flutter webview plugin's minified View handler; kind names the call.
package q8;

public final class a0_2 {
  public final h_2 api;
  public final int kind;

  public a0_2(h_2 api, int kind) {
    this.api = api;
    this.kind = kind;
  }
}
