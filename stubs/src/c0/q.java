// Stand-in for DataStore's minified flow lambdas; the stand-in's flows take every value, so they
// have nothing to do.
package c0;

import kotlin.Unit;

public final class q implements e9.p_2 {
  public final int kind;

  public q(int kind, Object continuation) {
    this.kind = kind;
  }

  @Override
  public Object f(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
