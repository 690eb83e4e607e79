// Stand-in for WorkManager's WorkManagerImpl: runs unique work on its own serial executor, runs a
// worker again with its attempt count raised on Retry, and cancels unique work by name.
// Constraints are taken as met.
package i4;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class u_2 extends WorkManager {
  private static u_2 instance;

  public final Context context;
  public final Configuration b = new Configuration();
  public final TaskExecutor d = new TaskExecutor();
  /** Unique work by name, the latest run of each. */
  public final Map<String, Run> work = new ConcurrentHashMap<>();

  private u_2(Context context) {
    this.context = context;
  }

  public static synchronized u_2 a(Context context) {
    Context application = context.getApplicationContext();
    if (instance == null || instance.context != application) {
      instance = new u_2(application);
    }
    return instance;
  }

  @Override
  public void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
    // The policy is ignored, and any existing run is cancelled and replaced as REPLACE would do,
    // even for KEEP or APPEND.
    cancelUniqueWork(name);
    start(name, request);
  }

  @Override
  public void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
    Run existing = work.get(name);
    // The policy is ignored and a live run is kept as KEEP would, and the worker runs once, not
    // again on its interval.
    if (existing == null || existing.cancelled) {
      start(name, request);
    }
  }

  public void cancelUniqueWork(String name) {
    Run run = work.get(name);
    if (run != null) {
      run.cancelled = true;
      ListenableWorker worker = run.worker;
      if (worker != null) worker.stop();
    }
  }

  private void start(String name, WorkRequest request) {
    Run run = new Run(request);
    work.put(name, run);
    d.k.execute(() -> attempt(run, 0));
  }

  private void attempt(Run run, int attemptCount) {
    if (run.cancelled) return;
    try {
      run.worker = run.request.workerClass.getConstructor(Context.class, WorkerParameters.class)
          .newInstance(context, new WorkerParameters(attemptCount));
      run.attempts = attemptCount + 1;
      run.result = (ListenableWorker.Result) run.worker.d();
    } catch (ReflectiveOperationException e) {
      run.result = new ListenableWorker.Result.Failure();
    }
    if (run.result instanceof ListenableWorker.Result.Retry && !run.cancelled) {
      // A Retry result queues the next attempt at once, without the backoff delay that WorkManager
      // applies.
      d.k.execute(() -> attempt(run, attemptCount + 1));
    }
  }

  public static final class Configuration {
    public final h4.i_2 m = new h4.i_2();
  }

  public static final class TaskExecutor {
    public final q4.l_2 k = new q4.l_2();
  }

  public static final class Run {
    public final WorkRequest request;
    public volatile boolean cancelled;
    public volatile int attempts;
    public volatile ListenableWorker.Result result;
    volatile ListenableWorker worker;

    Run(WorkRequest request) {
      this.request = request;
    }
  }
}
