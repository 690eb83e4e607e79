// Stand-in for WorkManager's minified collector that hands each constraint state to a listener.
package l4;

import kotlin.Unit;

public final class n_2 implements p9.h_2 {
  public final int kind;
  public final i_2 listener;
  public final p4.p_2 spec;

  public n_2(int kind, i_2 listener, p4.p_2 spec) {
    this.kind = kind;
    this.listener = listener;
    this.spec = spec;
  }

  @Override
  public Object h(Object state, Object continuation) {
    listener.a(spec, state);
    return Unit.INSTANCE;
  }
}
