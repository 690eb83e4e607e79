/*
 * Wraps an owner and a kind so a download loop can ask, between chunks, whether to stop; every
 * kind other than 7 answers false.
 */
package callbacks;

import androidx.work.ListenableWorker;

/**
 * Kind 7 holds the worker whose download asks, between chunks, whether it was stopped.
 */
public final class ContextCallback {
  public final int kind;
  public final Object owner;

  public ContextCallback(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  public boolean isStopped() {
    switch (this.kind) {
      case 7:
        return ((ListenableWorker) this.owner).isStopped();
      default:
        return false;
    }
  }
}
