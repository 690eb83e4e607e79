// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler.
package channel;

import calls.MethodCall;
import results.MethodResult;

public interface MethodHandler {
  void handleRequest(MethodCall call, MethodResult result);
}
