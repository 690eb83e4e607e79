// Stand-in for kotlinx.coroutines' minified Job.
package m9;

public interface h1_2 {
  boolean isCompleted();
}
