package app.store;

import com.telrato.telrato.MainActivity;

import channel.EventListener;

import java.util.concurrent.ExecutorService;

/**
 * Posted to report an install failure. Both kinds behave the same. Only the exception's simple
 * class name reaches the listener, and a null listener means nothing is reported.
 */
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
        ExecutorService executors = MainActivity.executor;
        EventListener quickInstall = this.listener;
        Exception error = this.error;
        // The error must be non-null when a listener is present.
        if (quickInstall != null) quickInstall.error("install_rejected", error.getClass().getSimpleName(), null);
        return;
      default:
        executors = MainActivity.executor;
        quickInstall = this.listener;
        error = this.error;
        if (quickInstall != null) quickInstall.error("install_rejected", error.getClass().getSimpleName(), null);
        return;
    }
  }
}
