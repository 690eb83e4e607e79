// Stand-in for WorkManager's minified WorkerWrapper helpers: a is the log tag; a(...) awaits the
// result that the worker's start gave.
package i4;

import java.util.concurrent.Future;

public final class i0_2 {
  public static final String a = "WorkerWrapper";

  public static Object a(Object started, h4.s_2 worker, Object continuation) throws Exception {
    // Blocks the calling thread on Future.get, where WorkManager suspends until the worker's
    // future completes.
    return started instanceof Future ? ((Future<?>) started).get() : started;
  }
}
