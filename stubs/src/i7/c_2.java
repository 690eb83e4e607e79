// Stand-in for a minified atomic holder: l is an AtomicInteger.
package i7;

import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 {
  public final Object l = new AtomicInteger();
}
