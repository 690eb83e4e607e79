// Stand-in for WorkManager's minified foreground step for expedited work before SDK 31; the
// stand-in runs no foreground services, so the step ends at once.
package g3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class j0_2 implements Function2<Object, Object, Object> {
  public final h4.s_2 worker;
  public final i4.g0_2.Spec spec;
  public final q4.r_2 updater;
  public final int kind;

  public j0_2(h4.s_2 worker, i4.g0_2.Spec spec, q4.r_2 updater, Object context, Object continuation, int kind) {
    this.worker = worker;
    this.spec = spec;
    this.updater = updater;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    return Unit.INSTANCE;
  }
}
