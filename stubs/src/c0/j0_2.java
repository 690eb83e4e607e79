// Stand-in for DataStore's minified DataStoreImpl, in memory: m its scope, r the cache of its
// current value, v the actor that takes updates.
package c0;

import kotlin.coroutines.EmptyCoroutineContext;

public final class j0_2 {
  public final m9.u_2 m = () -> EmptyCoroutineContext.INSTANCE;
  public final Cache r;
  public final Actor v = new Actor(this);

  public j0_2(Object initial) {
    // The first value is this argument, where DataStore reads it from its file.
    this.r = new Cache(initial);
  }

  public p9.l_2 getData() {
    return new p9.l_2(r.a, null);
  }

  public static final class Cache {
    public final p9.z_2 a;

    Cache(Object initial) {
      this.a = new p9.z_2(initial);
    }

    public d1_2 b() {
      return new e_2(a.value);
    }
  }

  public static final class Actor {
    public final Object n = new o9.e_2(Integer.MAX_VALUE);
    public final Object o_3 = new i7.c_2();
    public final Object l = (m9.u_2) () -> EmptyCoroutineContext.INSTANCE;
    public final j0_2 store;

    Actor(j0_2 store) {
      this.store = store;
    }
  }
}
