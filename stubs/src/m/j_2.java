// Stand-in for AndroidX Concurrent's minified CallbackToFutureAdapter.Resolver.
package m;

public interface j_2 {
  Object c(i_2 completer) throws Exception;
}
