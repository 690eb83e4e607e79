// Stand-in for a minified suspending producer: a(continuation) gives its value.
package i3;

public interface k_2 {
  Object a(Object continuation);
}
