/*
 * Any kind other than 1 makes run do nothing, as does a null listener; the listener is called on
 * whichever thread runs this.
 */
package reporting;

import channel.EventListener;

/**
 * Posted to report a finished call. Kind 1 answers success(null); a null listener means nothing
 * is reported.
 */
public final class ResultReporter implements Runnable {
  public final EventListener listener;
  public final int kind;

  public ResultReporter(EventListener listener, int kind) {
    this.listener = listener;
    this.kind = kind;
  }

  @Override
  public final void run() {
    if (this.listener != null && this.kind == 1) this.listener.success(null);
  }
}
