// Stand-in for the Flutter embedding's minified MessageCodec.
package e8;

public interface m_2 {}
