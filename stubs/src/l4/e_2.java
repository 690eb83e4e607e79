// Stand-in for WorkManager's minified per-listener network callback (before SDK 30).
package l4;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class e_2 extends ConnectivityManager.NetworkCallback {
  public final f_2 listener;

  public e_2(f_2 listener) {
    this.listener = listener;
  }

  @Override
  public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
    listener.a(a_2.a);
  }

  @Override
  public void onLost(Network network) {
    listener.a(new b_2(7));
  }
}
