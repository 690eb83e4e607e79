// Stand-in for DataStore's minified ReadException state: b is the failure.
package c0;

public final class w0_2 extends d1_2 {
  public final Throwable b;

  public w0_2(Throwable b) {
    this.b = b;
  }
}
