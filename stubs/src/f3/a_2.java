// Stand-in for a minified layout helper that InstallHelpers.forOrientation gives: its axis and named callbacks.
package f3;

import app.store.install.InstallHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import packages.PackageUtils;

public final class a_2 extends InstallHelpers {
  private final Map<String, e9.l_2> callbacks = new LinkedHashMap<>();
  // 0 horizontal, 1 vertical
  public final int orientation;

  public a_2(PackageUtils layoutManager, int orientation) {
    super(layoutManager);
    this.orientation = orientation;
  }

  @Override
  public InstallHelpers withCallback(String name, e9.l_2 callback) {
    callbacks.put(name, callback);
    return this;
  }

  @Override
  public Object getResult() {
    return callbacks;
  }
}
