// Stand-in for WorkManager's minified Constraints: a() is the required NetworkRequest, if any,
// and a the required network type.
package h4;

import android.net.NetworkRequest;

public final class d_2 {
  public final NetworkRequest request;
  public final u_2 a;

  public d_2(NetworkRequest request, u_2 a) {
    this.request = request;
    this.a = a;
  }

  public NetworkRequest a() {
    return request;
  }
}
