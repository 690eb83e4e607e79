// Stand-in for WorkManager's WorkRequest: the worker class and its constraints.
package androidx.work;

public abstract class WorkRequest {
  public final Class<? extends ListenableWorker> workerClass;
  public final Constraints constraints;

  WorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints) {
    this.workerClass = workerClass;
    this.constraints = constraints;
  }
}
