// Stand-in for WorkManager's minified SerialExecutor: one background thread, with a wait until idle.
package q4;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns one daemon thread here, where WorkManager's SerialExecutor queues tasks onto an executor it
 * is given.
 */
public final class l_2 implements Executor {
  private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
    Thread worker = new Thread(task, "WorkManager");
    worker.setDaemon(true);
    return worker;
  });
  private final AtomicInteger pending = new AtomicInteger();

  @Override
  public void execute(Runnable task) {
    pending.incrementAndGet();
    thread.execute(() -> {
      try {
        task.run();
      } finally {
        pending.decrementAndGet();
      }
    });
  }

  /** Waits until every queued task, and each task they queued, has run. */
  public void drain() throws InterruptedException {
    while (pending.get() > 0) {
      Thread.sleep(5);
    }
  }
}
