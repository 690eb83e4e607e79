// Stand-in for minified suspending lambdas that a consumer or listener launches. Kind 3 is a
// DataStore actor's consumer, kind 9 a channel flow's producer; transforms and flows run to their
// end without suspending. The stand-in delivers other kinds' values itself, so they have nothing
// to do.
package c0;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class f_2 implements Function2<Object, Object, Object> {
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
  public Object invoke(Object receiver, Object continuation) {
    if (kind == 3) {
      j0_2.Actor actor = (j0_2.Actor) owner;
      // Takes each queued update until none is left; the next update starts the consumer again.
      do {
        v0_2 message = (v0_2) ((o9.e_2) actor.n).buffer.poll();
        try {
          Object value = message.transform.invoke(actor.store.r.a.value, continuation);
          // The new value stays in memory only, while DataStore's actor writes it to its file
          // before completing the ack, so a failed write fails the update there.
          actor.store.r.a.value = value;
          message.ack.M(value);
        } catch (Throwable failure) {
          message.ack.M(new m9.o_2(failure, false));
        }
      } while (((AtomicInteger) ((i7.c_2) actor.o_3).l).decrementAndGet() != 0);
    } else if (kind == 9) {
      o9.e_2 channel = ((o9.r_2) receiver).n;
      try {
        ((q9.c_2) owner).flow.a((value, next) -> {
          channel.h(value);
          return Unit.INSTANCE;
        }, continuation);
      } catch (Throwable failure) {
        channel.j(failure, false);
      }
    }
    return Unit.INSTANCE;
  }
}
