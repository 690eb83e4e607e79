// Stand-in for kotlinx.coroutines' minified BufferedChannel: h sends without waiting, j closes.
package o9;

import java.util.ArrayDeque;

import kotlin.Unit;

/**
 * Elements leave only by polling buffer; there is no receive or suspension, unlike
 * BufferedChannel.
 */
public class e_2 {
  public final int capacity;
  public final ArrayDeque<Object> buffer = new ArrayDeque<>();
  public boolean closed;
  public Throwable cause;
  public Runnable onClose;

  public e_2(int capacity) {
    this.capacity = capacity;
  }

  public synchronized Object h(Object element) {
    if (closed) return new j_2(cause);
    if (buffer.size() >= capacity) return new k_2();
    buffer.add(element);
    return Unit.INSTANCE;
  }

  public void j(Throwable cause, boolean cancel) {
    Runnable handler;
    synchronized (this) {
      if (closed) return;
      closed = true;
      this.cause = cause;
      if (cancel) buffer.clear();
      handler = onClose;
    }
    if (handler != null) handler.run();
  }
}
