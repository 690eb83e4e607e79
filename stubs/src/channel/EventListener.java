// Stand-in for the Flutter embedding's answer to a channel call.
package channel;

public interface EventListener {
  void success(Object result);

  void error(String code, String message, Object details);
}
