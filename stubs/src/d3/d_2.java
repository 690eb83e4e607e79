// Stand-in for a minified executor; kind 0 runs each task at once on the calling thread.
package d3;

import java.util.concurrent.Executor;

public final class d_2 implements Executor {
  public final int kind;

  public d_2(int kind) {
    this.kind = kind;
  }

  @Override
  public void execute(Runnable task) {
    task.run();
  }
}
