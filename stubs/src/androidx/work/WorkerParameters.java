// Stand-in for WorkManager's WorkerParameters: how many times this work ran before.
package androidx.work;

public final class WorkerParameters {
  public final int mRunAttemptCount;

  public WorkerParameters(int runAttemptCount) {
    this.mRunAttemptCount = runAttemptCount;
  }
}
