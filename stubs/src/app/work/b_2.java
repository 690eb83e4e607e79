// Stand-in for AndroidX Window's minified WindowInfoTracker: l is its WindowBackend.
package app.work;

public final class b_2 {
  public final Object l;

  public b_2(Object l) {
    this.l = l;
  }
}
