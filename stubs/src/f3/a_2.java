// Stand-in for a minified layout helper that InstallHelpers.forOrientation gives: its axis and named callbacks.
package f3;

import app.store.install.InstallHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import packages.PackageUtils;

public final class a_2 extends InstallHelpers {
  private final Map<String, Function1<Object, Object>> callbacks = new LinkedHashMap<>();
  // 0 horizontal, 1 vertical
  public final int orientation;

  public a_2(PackageUtils layoutManager, int orientation) {
    super(layoutManager);
    this.orientation = orientation;
  }

  @Override
  public InstallHelpers withCallback(String name, Function1<Object, Object> callback) {
    callbacks.put(name, callback);
    return this;
  }

  @Override
  public Object getResult() {
    return callbacks;
  }
}
