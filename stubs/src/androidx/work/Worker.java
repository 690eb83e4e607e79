// Stand-in for WorkManager's Worker: synchronous work, run by the stand-in WorkManager's executor.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
  public Worker(Context context, WorkerParameters params) {
    super(context, params);
  }

  public abstract Result doWork();

  @Override
  public final Object d() {
    return doWork();
  }
}
