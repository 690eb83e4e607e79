/*
 * Final checked IOException subclass that declares no fields, constructors or methods.
 */
package app.store;

import java.io.IOException;

public final class StoreException extends IOException {}
