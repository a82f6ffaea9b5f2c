// Stand-in for Flutter's method call (obfuscated name): a method name and its arguments.
package i.a.c.a;

import java.util.Map;

public class j_2 {
  /** The method name. */
  public final String a;
  /**
   * This only takes a Map; Flutter's method call also reads arguments from a JSONObject.
   */
  private final Map<String, Object> arguments;

  public j_2(String method, Map<String, Object> arguments) {
    this.a = method;
    this.arguments = arguments;
  }

  /** Whether the argument is present. */
  public boolean c(String key) {
    return arguments != null && arguments.containsKey(key);
  }

  @SuppressWarnings("unchecked")
  public <T> T a(String key) {
    return arguments == null ? null : (T) arguments.get(key);
  }
}
