// Stand-in for the Flutter engine's plugin interface (obfuscated name), which the host app provides.
// Not the engine: just the members JumpToAndroidNativePlugin implements and calls.
package io.flutter.embedding.engine.h;

import i.a.c.a.Messenger;

public interface a {
  /** The engine attaches the plugin. */
  void c(b binding);

  /** The engine detaches the plugin. */
  void f(b binding);

  /** The plugin binding: b() gives the messenger. */
  class b {
    /**
     * Holds only the messenger; Flutter's binding also gives the application context.
     */
    private final Messenger messenger;

    public b(Messenger messenger) {
      this.messenger = messenger;
    }

    public Messenger b() {
      return messenger;
    }
  }
}
