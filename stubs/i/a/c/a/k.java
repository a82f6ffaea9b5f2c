// Stand-in for Flutter's method channel (obfuscated name): a named channel on a Messenger.
package i.a.c.a;

public class k {
  private final Messenger messenger;
  private final String name;

  public k(Messenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  /** Registers the handler for this channel's calls. */
  public void e(c handler) {
    // Stores the handler as it is; Flutter wraps it to decode calls and encode replies.
    messenger.setHandler(name, handler);
  }

  /** Method call handler. */
  public interface c {
    void i(j_2 call, d_2 result);
  }

  /** The answer to one call. */
  public interface d_2 {
    /** Success. */
    void a(Object result);

    /** Error. */
    void b(String code, String message, Object details);

    /** Not implemented. */
    void c();
  }
}
