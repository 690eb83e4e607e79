// Stand-in for Kotlin's minified Ref.BooleanRef.
package f9;

public final class o_2 {
  public boolean k;
}
