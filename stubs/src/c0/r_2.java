// Stand-in for DataStore's minified dropWhile lambda: the stand-in's state flow holds the value
// itself, so the value that the start state already gave is the one to drop.
package c0;

import kotlin.jvm.functions.Function2;

public final class r_2 implements Function2<Object, Object, Object> {
  public final d1_2 state;
  public final int kind;

  public r_2(d1_2 state, Object continuation, int kind) {
    this.state = state;
    this.kind = kind;
  }

  @Override
  public Object invoke(Object receiver, Object continuation) {
    return state instanceof e_2 && ((e_2) state).b == receiver;
  }
}
