// Stand-in for the Flutter engine's activity-aware plugin interface (obfuscated name).
package io.flutter.embedding.engine.h.c;

public interface a {
  /** Attached to an activity. */
  void b(c binding);

  /** Detached for a configuration change. */
  void h();

  /** Reattached after a configuration change. */
  void e(c binding);

  /** Detached from the activity. */
  void d();
}
