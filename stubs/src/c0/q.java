// Stand-in for DataStore's minified flow lambdas; the stand-in's flows take every value, so they
// have nothing to do.
package c0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class q implements Function2<Object, Object, Object> {
  public final int kind;

  public q(int kind, Object continuation) {
    this.kind = kind;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
