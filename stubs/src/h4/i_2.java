// Stand-in for WorkManager's minified Tracer; the stand-in traces nothing.
package h4;

public final class i_2 {}
