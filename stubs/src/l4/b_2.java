// Stand-in for WorkManager's minified ConstraintsNotMet, with its stop reason.
package l4;

public final class b_2 {
  public final int reason;

  public b_2(int reason) {
    this.reason = reason;
  }
}
