// Stand-in for WorkManager's minified shared default-network callback (SDK 30 on): a is the
// callback, b its lock, c the listeners with their requests, d the last capabilities, e whether
// any arrived, f whether the network was blocked.
package l4;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class k_2 {
  public static final Object b = new Object();
  public static final Map<Object, NetworkRequest> c = new LinkedHashMap<>();
  public static NetworkCapabilities d;
  public static boolean e;
  public static Boolean f;
  public static final ConnectivityManager.NetworkCallback a = new ConnectivityManager.NetworkCallback() {
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      ArrayList<Map.Entry<Object, NetworkRequest>> listeners;
      synchronized (b) {
        d = capabilities;
        e = true;
        listeners = new ArrayList<>(c.entrySet());
      }
      for (Map.Entry<Object, NetworkRequest> listener : listeners) {
        ((f_2) listener.getKey()).a(listener.getValue().canBeSatisfiedBy(capabilities) ? a_2.a : new b_2(7));
      }
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
      synchronized (b) {
        f = blocked;
      }
    }
  };
}
