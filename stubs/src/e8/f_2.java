// Stand-in for the Flutter embedding's minified BinaryMessenger: message handlers by channel name.
package e8;

public interface f_2 {
  void setMessageHandler(String channel, Object handler);
}
