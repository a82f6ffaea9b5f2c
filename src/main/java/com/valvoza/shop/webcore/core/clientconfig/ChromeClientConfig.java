/*
 * Builds the chrome-callback chain for one web view when the config is constructed. The Builder
 * collects the activity, optional custom clients, an event handler, the kernel type and the target
 * view, and build() passes it to the constructor. The constructor picks an X5 or system agent by
 * type and gives it the handler, the custom client for that kernel, and an AgentChromeClient,
 * making an empty one when none was set. It then installs the agent on the view. With no type or
 * no view, only fields are copied and no agent is made.
 */
package com.valvoza.shop.webcore.core.clientconfig;

import android.app.Activity;
import android.webkit.WebChromeClient;

import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.uicontroller.UiController;
import com.valvoza.shop.webcore.core.uicontroller.UiControllerAdapter;
import com.valvoza.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.valvoza.shop.webcore.core.webclient.webchromeclient.ChromeEventHandler;
import com.valvoza.shop.webcore.core.webclient.webchromeclient.SystemChromeAgent;
import com.valvoza.shop.webcore.core.webclient.webchromeclient.X5ChromeAgent;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

import java.io.Serializable;

public class ChromeClientConfig {

  private WebChromeClient systemChromeClient;
  private com.tencent.smtt.sdk.WebChromeClient x5ChromeClient;
  private AgentChromeClient agentChromeClient;
  private ValvoZaWeb.WebViewType webViewType;
  private ICustomWebView webView;
  private ChromeEventHandler chromeHandler;
  private SystemChromeAgent systemAgent;
  private X5ChromeAgent x5Agent;

  /**
   * Construction has side effects on the web view, so each new config made from the same view
   * installs another agent on it.
   */
  public ChromeClientConfig(Builder builder) {
    this.systemChromeClient = builder.chromeClient;
    this.x5ChromeClient = builder.x5ChromeClient;
    this.agentChromeClient = builder.agentClient;
    this.webView = builder.webView;
    this.webViewType = builder.webViewType;
    this.chromeHandler = builder.chromeHandler;
    // Without a kernel type or a target view there is nothing to wire, so both agent fields stay
    // null.
    if (webViewType == null || webView == null) return;
    // Only X5 takes this branch; every other WebViewType value, present or added later, falls to
    // the system-kernel branch.
    if (webViewType.equals(ValvoZaWeb.WebViewType.X5)) {
      // 配置X5的AgentWebChromeClient
      x5Agent = new X5ChromeAgent(builder);
      // The handler is passed as the builder held it, which may be null.
      x5Agent.setChromeEventHandler(chromeHandler);
      // 是否有自定义的WebChromeClient
      if (x5ChromeClient != null) {
        // Only the X5 client matters here; a system WebChromeClient set on the builder is ignored
        // in this branch.
        x5Agent.setWebChromeClient(x5ChromeClient);
      }
      // 是否有自定义的AgentChromeClient
      if (agentChromeClient == null) {
        // An empty anonymous subclass inherits all of AgentChromeClient's behaviour, so the agent
        // always receives a non-null client. The field is reassigned too.
        agentChromeClient = new AgentChromeClient() {
        };
        x5Agent.setAgentChromeClient(agentChromeClient, webView);
      } else {
        x5Agent.setAgentChromeClient(agentChromeClient, webView);
      }
      // 给WebView指定AgentWebChromeClient
      webView.setAgentWebChromeClient(x5Agent);
    } else {
      // 配置系统内核的WebChromeClient
      systemAgent = new SystemChromeAgent(builder);
      // This branch mirrors the X5 one with android.webkit types; the agent also receives the
      // whole builder.
      systemAgent.setChromeEventHandler(chromeHandler);
      if (systemChromeClient != null) {
        // An X5 client set on the builder is ignored here.
        systemAgent.setWebChromeClient(systemChromeClient);
      }
      // 是否有自定义的AgentChromeClient
      if (agentChromeClient == null) {
        agentChromeClient = new AgentChromeClient() {
        };
        systemAgent.setAgentChromeClient(agentChromeClient, webView);
      } else {
        systemAgent.setAgentChromeClient(agentChromeClient, webView);
      }
      // 给WebView指定AgentWebChromeClient
      webView.setAgentWebChromeClient(systemAgent);
    }
  }

  /**
   * Returns null when the X5 branch ran or when setup was skipped; no getter exists for the X5
   * agent.
   */
  public SystemChromeAgent getSystemAgent() {
    return systemAgent;
  }

  /**
   * Every setter returns this, so calls chain in any order before build(). The public fields stay
   * readable by anything handed the builder, such as the agents.
   */
  public static class Builder implements Serializable {
    public Activity activity;
    private WebChromeClient chromeClient;
    private com.tencent.smtt.sdk.WebChromeClient x5ChromeClient;
    private AgentChromeClient agentClient;
    /**
     * These three flags default to false, and nothing in this class reads them.
     */
    public boolean flagM;
    public boolean flagN;
    public boolean flagO;
    public UiController uiController;
    public ValvoZaWeb.WebViewType webViewType;
    public ICustomWebView webView;
    private ChromeEventHandler chromeHandler;

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setChromeClient(WebChromeClient chromeClient) {
      this.chromeClient = chromeClient;
      return this;
    }

    public Builder setX5ChromeClient(com.tencent.smtt.sdk.WebChromeClient x5ChromeClient) {
      this.x5ChromeClient = x5ChromeClient;
      return this;
    }

    public Builder setWebViewType(ValvoZaWeb.WebViewType webViewType) {
      this.webViewType = webViewType;
      return this;
    }

    public Builder setUiController(UiController uiController) {
      this.uiController = uiController;
      return this;
    }

    public Builder setAgentClient(AgentChromeClient agentClient) {
      this.agentClient = agentClient;
      return this;
    }

    public Builder setChromeHandler(ChromeEventHandler chromeHandler) {
      this.chromeHandler = chromeHandler;
      return this;
    }

    public Builder setWebView(ICustomWebView webView) {
      this.webView = webView;
      return this;
    }

    public Builder setFlagO(boolean flagO) {
      this.flagO = flagO;
      return this;
    }

    /**
     * Each call makes a new config and repeats the wiring on the web view.
     */
    public ChromeClientConfig build() {
      return new ChromeClientConfig(this);
    }

    public Builder setFlagN(boolean flagN) {
      this.flagN = flagN;
      return this;
    }

    public Builder setFlagM(boolean flagM) {
      this.flagM = flagM;
      return this;
    }

    public Builder withUiControllerA(UiControllerAdapter adapter) {
      return this;
    }
  }
}
