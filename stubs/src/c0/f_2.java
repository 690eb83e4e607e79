// Stand-in for minified suspending lambdas that a consumer or listener launches; the stand-in
// delivers values itself, so they have nothing to do.
package c0;

import kotlin.Unit;

public final class f_2 implements e9.p_2 {
  public final Object owner;
  public final Object target;
  public final int kind;

  public f_2(Object owner, Object continuation, int kind) {
    this(owner, null, continuation, kind);
  }

  public f_2(Object owner, Object target, Object continuation, int kind) {
    this.owner = owner;
    this.target = target;
    this.kind = kind;
  }

  @Override
  public Object f(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
