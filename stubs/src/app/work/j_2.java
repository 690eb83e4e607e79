// Stand-in for AndroidX Window's minified lambda that removes the layout listener.
package app.work;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class j_2 implements Function0<Unit> {
  public final int kind;
  public final b_2 tracker;
  public final i_2 listener;

  public j_2(int kind, b_2 tracker, i_2 listener) {
    this.kind = kind;
    this.tracker = tracker;
    this.listener = listener;
  }

  @Override
  public Unit invoke() {
    ((c4.a_2) tracker.l).b(listener);
    return Unit.INSTANCE;
  }
}
