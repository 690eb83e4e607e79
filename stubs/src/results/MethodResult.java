// Stand-in for the Flutter embedding's MethodChannel.Result.
package results;

import channel.EventListener;

public interface MethodResult extends EventListener {
  void notImplemented();
}
