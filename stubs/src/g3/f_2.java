// Stand-in for a minified lambda that has nothing to undo.
package g3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class f_2 implements Function0<Unit> {
  public final int kind;

  public f_2(int kind) {
    this.kind = kind;
  }

  @Override
  public Unit invoke() {
    return Unit.INSTANCE;
  }
}
