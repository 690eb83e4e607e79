// Stand-in for DataStore's minified Final state.
package c0;

public final class u0_2 extends d1_2 {}
