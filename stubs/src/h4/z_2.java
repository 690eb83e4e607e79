// Stand-in for a minified close helper: closes as InstallHelpers.closeFinally does.
package h4;

public final class z_2 {
  public static void u(o3.c_2 closeable) {
    app.store.install.InstallHelpers.closeFinally(closeable, null);
  }
}
