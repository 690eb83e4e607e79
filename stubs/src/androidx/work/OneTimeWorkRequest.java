// Stand-in for WorkManager's OneTimeWorkRequest.
package androidx.work;

public final class OneTimeWorkRequest extends WorkRequest {
  OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints) {
    super(workerClass, constraints);
  }

  public static final class Builder {
    private final Class<? extends ListenableWorker> workerClass;
    private Constraints constraints;

    public Builder(Class<? extends ListenableWorker> workerClass) {
      this.workerClass = workerClass;
    }

    public Builder setConstraints(Constraints constraints) {
      this.constraints = constraints;
      return this;
    }

    public OneTimeWorkRequest build() {
      // No id is given here, unlike WorkManager, whose requests each carry a random UUID.
      return new OneTimeWorkRequest(workerClass, constraints);
    }
  }
}
