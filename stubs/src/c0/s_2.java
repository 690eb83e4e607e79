// Stand-in for DataStore's minified flow lambdas; the stand-in's flows take every value, so they
// have nothing to do.
package c0;

import kotlin.Unit;

public final class s_2 implements e9.p_2 {
  public final j0_2 store;

  public s_2(j0_2 store, Object continuation) {
    this.store = store;
  }

  @Override
  public Object f(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
