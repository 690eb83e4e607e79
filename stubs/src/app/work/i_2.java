// Stand-in for AndroidX Window's minified listener that sends each layout to a channel.
package app.work;

import java.util.function.Consumer;

public final class i_2 implements Consumer<Object> {
  public final int kind;
  public final o9.r_2 channel;

  public i_2(int kind, o9.r_2 channel) {
    this.kind = kind;
    this.channel = channel;
  }

  @Override
  public void accept(Object layout) {
    channel.n.h(layout);
  }
}
