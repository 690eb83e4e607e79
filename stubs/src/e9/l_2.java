// Stand-in for Kotlin's minified Function1.
package e9;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {}
