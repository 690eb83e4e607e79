// Stand-in for DataStore's minified Data state: b is the value.
package c0;

public final class e_2 extends d1_2 {
  public final Object b;

  public e_2(Object b) {
    this.b = b;
  }
}
