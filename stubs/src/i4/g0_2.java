// Stand-in for WorkManager's minified WorkerWrapper: a its work spec, b the worker's context, d
// its configuration.
package i4;

public final class g0_2 {
  public final Spec a;
  public final Object b;
  public final Settings d;

  public g0_2(Spec a, Object b, Settings d) {
    this.a = a;
    this.b = b;
    this.d = d;
  }

  /** q: expedited, c: the worker's class name. */
  public static final class Spec {
    public final boolean q;
    public final String c;

    public Spec(boolean q, String c) {
      this.q = q;
      this.c = c;
    }
  }

  /** o: the task executor. */
  public static final class Settings {
    public final Object o;

    public Settings(Object o) {
      this.o = o;
    }
  }
}
