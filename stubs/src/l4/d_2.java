// Stand-in for WorkManager's minified unregister lambda: drops the callback if it was registered.
package l4;

import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class d_2 implements Function0<Unit> {
  public final Ref.BooleanRef registered;
  public final ConnectivityManager manager;
  public final e_2 callback;

  public d_2(Ref.BooleanRef registered, ConnectivityManager manager, e_2 callback) {
    this.registered = registered;
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public Unit invoke() {
    if (registered.element) manager.unregisterNetworkCallback(callback);
    return Unit.INSTANCE;
  }
}
