// Stand-in for a minified lambda that runs the undo lambda it holds.
package g3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class g_2 implements Function0<Unit> {
  public final int kind;
  public final Object undo;

  public g_2(int kind, Object undo) {
    this.kind = kind;
    this.undo = undo;
  }

  @Override
  public Unit invoke() {
    ((Function0<?>) undo).invoke();
    return Unit.INSTANCE;
  }
}
