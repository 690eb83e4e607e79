// Stand-in for WorkManager's PeriodicWorkRequest.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
  public final long intervalMillis;

  PeriodicWorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints, long intervalMillis) {
    super(workerClass, constraints);
    this.intervalMillis = intervalMillis;
  }

  public static final class Builder {
    private final Class<? extends ListenableWorker> workerClass;
    private final long intervalMillis;
    private Constraints constraints;

    public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit unit) {
      this.workerClass = workerClass;
      // The interval is kept as given, so 1 minute stays 60000 ms, unlike WorkManager, which
      // raises intervals under 15 minutes to 15 minutes.
      this.intervalMillis = unit.toMillis(repeatInterval);
    }

    public Builder setConstraints(Constraints constraints) {
      this.constraints = constraints;
      return this;
    }

    public PeriodicWorkRequest build() {
      return new PeriodicWorkRequest(workerClass, constraints, intervalMillis);
    }
  }
}
