// Stand-in for WorkManager's ListenableWorker (h4.s_2 is its minified name).
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker extends h4.s_2 {
  private final Context context;
  protected final WorkerParameters mWorkerParams;
  private volatile boolean stopped;

  public ListenableWorker(Context context, WorkerParameters params) {
    this.context = context;
    this.mWorkerParams = params;
  }

  public final Context getApplicationContext() {
    return context.getApplicationContext();
  }

  public final boolean isStopped() {
    return stopped;
  }

  public final void stop() {
    stopped = true;
  }

  public abstract static class Result {
    /**
     * Only success() builds a Result here, and it carries no output data; WorkManager also offers
     * retry() and failure().
     */
    public static Result success() {
      return new Success();
    }

    public static final class Success extends Result {}

    public static final class Retry extends Result {}

    public static final class Failure extends Result {}
  }
}
