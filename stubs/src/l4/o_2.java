// Stand-in for WorkManager's minified network constraint log tag.
package l4;

public final class o_2 {
  public static final String a = "NetworkRequestConstraintController";
}
