package store;

import java.io.IOException;

/**
 * Thrown when a download stops because its work was stopped.
 */
public final class StoreInterruptedException extends IOException {}
