package shop.web.sdk.core.jsapi.config;

/**
 * The shop's host (scheme://host[:port]); ValvoZaWeb.loadUrl sets it from the page it loads.
 */
public class EnvConfig {
  private static final EnvConfig instance = new EnvConfig();
  private String host;

  public static EnvConfig getInstance() {
    return instance;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }
}
