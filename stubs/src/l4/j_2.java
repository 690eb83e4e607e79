// Stand-in for WorkManager's minified lambdas. Kind 3 cancels the unique work named first on the
// WorkManagerImpl second; kind 0 takes listener first off the shared network callback of the
// ConnectivityManager second.
package l4;

import android.net.ConnectivityManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class j_2 implements Function0<Unit> {
  public final int kind;
  public final Object first;
  public final Object second;

  public j_2(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public Unit invoke() {
    switch (kind) {
      case 3:
        ((i4.u_2) second).cancelUniqueWork((String) first);
        break;
      default:
        synchronized (k_2.b) {
          k_2.c.remove(first);
          if (k_2.c.isEmpty()) ((ConnectivityManager) second).unregisterNetworkCallback(k_2.a);
        }
    }
    return Unit.INSTANCE;
  }
}
