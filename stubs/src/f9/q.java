// Stand-in for Kotlin's minified Ref.ObjectRef.
package f9;

public final class q {
  public Object k;
}
