// Stand-in for Kotlin's minified IntRange: first to last inclusive, by step.
package h9;

public final class b_2 {
  public static final b_2 n = new b_2(1, 0, 1);

  public final int first;
  public final int last;
  public final int step;

  public b_2(int first, int last, int step) {
    this.first = first;
    this.last = last;
    this.step = step;
  }
}
