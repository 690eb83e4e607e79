// Stand-in for the Flutter engine's method channels: handlers by channel name, called in the Dart
// side's place.
package channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Channels {
  public static final Map<String, MethodHandler> handlers = new ConcurrentHashMap<>();
}
