// Stand-in for the Flutter engine's messenger: keeps the handlers by channel name and delivers the
// calls the Dart side would send.
package i.a.c.a;

import java.util.HashMap;
import java.util.Map;

public class Messenger {
  private final Map<String, k.c> handlers = new HashMap<>();

  public void setHandler(String channel, k.c handler) {
    handlers.put(channel, handler);
  }

  /** Delivers a call to the channel's handler; with none the call is not implemented. */
  public void send(String channel, j_2 call, k.d_2 result) {
    k.c handler = handlers.get(channel);
    if (handler == null) {
      result.c();
    } else {
      // Calls the handler at once with the unencoded argument objects, unlike Flutter.
      handler.i(call, result);
    }
  }
}
