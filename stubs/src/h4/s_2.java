// Stand-in for WorkManager's minified ListenableWorker: d() starts the work and gives its result.
package h4;

public abstract class s_2 {
  public abstract Object d();
}
