// Stand-in for DataStore's minified State.
package c0;

public abstract class d1_2 {}
