// Stand-in for DataStore's minified UnInitialized state.
package c0;

public final class e1_2 extends d1_2 {}
