// Stand-in for AndroidX Concurrent's minified ResolvableFuture, on CompletableFuture.
package m;

import java.util.concurrent.CompletableFuture;

public final class n_2 extends CompletableFuture<Object> {
  public boolean k(Throwable failure) {
    return completeExceptionally(failure);
  }
}
