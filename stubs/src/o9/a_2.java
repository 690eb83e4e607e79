// Stand-in for kotlinx.coroutines' minified BufferOverflow.
package o9;

public enum a_2 {
  SUSPEND,
  DROP_OLDEST,
  DROP_LATEST
}
