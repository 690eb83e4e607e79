// Stand-in for Kotlin's minified suspending Function2: f(receiver, continuation).
package e9;

public interface p_2 {
  Object f(Object receiver, Object continuation);
}
