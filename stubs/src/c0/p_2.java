// Stand-in for DataStore's minified read lambdas: each gives the store's current state.
package c0;

import kotlin.jvm.functions.Function2;

public final class p_2 implements Function2<Object, Object, Object> {
  public final j0_2 store;
  public final int kind;

  public p_2(j0_2 store, Object continuation, int kind) {
    this.store = store;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    return store.r.b();
  }
}
