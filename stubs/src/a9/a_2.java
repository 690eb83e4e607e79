// Stand-in for Kotlin's minified platform version check: the running Java feature version.
package a9;

public final class a_2 {
  public static final Integer a = Runtime.version().feature();
}
