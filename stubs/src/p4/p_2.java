// Stand-in for WorkManager's minified WorkSpec: the work's id.
package p4;

public final class p_2 {
  public final String id;

  public p_2(String id) {
    this.id = id;
  }
}
