// Stand-in for DataStore's minified flow lambdas; the stand-in's flows take every value, so they
// have nothing to do.
package c0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class s_2 implements Function2<Object, Object, Object> {
  public final j0_2 store;

  public s_2(j0_2 store, Object continuation) {
    this.store = store;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
