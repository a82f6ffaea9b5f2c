// Stand-in for the Flutter engine's activity binding (obfuscated name).
package io.flutter.embedding.engine.h.c;

import android.app.Activity;

/**
 * Declares only getActivity; Flutter's binding also adds result listeners.
 */
public interface c {
  Activity getActivity();
}
