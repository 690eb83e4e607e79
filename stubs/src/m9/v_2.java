// Stand-in for kotlinx.coroutines' minified CoroutineStart.
package m9;

/**
 * Only ATOMIC is defined here, unlike kotlinx.coroutines' CoroutineStart, which also has DEFAULT,
 * LAZY and UNDISPATCHED.
 */
public enum v_2 {
  ATOMIC
}
