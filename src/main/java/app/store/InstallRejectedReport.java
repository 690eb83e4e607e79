/*
 * Wraps a failed install as a task that reports an "install_rejected" error to the listener,
 * carrying only the exception's simple class name; both kind branches report the same way.
 */
package app.store;

import channel.EventListener;

public final class InstallRejectedReport implements Runnable {
  public final int kind;
  public final EventListener listener;
  public final Exception error;

  public InstallRejectedReport(EventListener listener, Exception error, int kind) {
    this.kind = kind;
    this.listener = listener;
    this.error = error;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        EventListener listener = this.listener;
        Exception error = this.error;
        // A null listener makes this a no-op; when a listener is set, error must be non-null
        // because its class is read.
        if (listener != null) listener.error("install_rejected", error.getClass().getSimpleName(), null);
        return;
      default:
        listener = this.listener;
        error = this.error;
        if (listener != null) listener.error("install_rejected", error.getClass().getSimpleName(), null);
        return;
    }
  }
}
