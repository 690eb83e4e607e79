// Stand-in for WorkManager's minified ConstraintsMet.
package l4;

public final class a_2 {
  public static final a_2 a = new a_2();
}
