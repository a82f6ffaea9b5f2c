/*
 * Wires the page-loading client chain for one web view, in the same pattern as the chrome config.
 * The Builder gathers the activity, optional system or X5 WebViewClient, an AgentWebViewClient, a
 * UI handler, a web view handler, the kernel type and the view. The constructor chooses an X5 or
 * system agent by type, builds it from the activity and builder, and sets both handlers and the
 * matching custom client. It adds an agent client, making an empty one if none was given, and
 * installs the agent with setAgentWebViewClient. No getter exposes the agents, and nothing is
 * wired when the type or view is null.
 */
package com.valvoza.shop.webcore.core.clientconfig;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.valvoza.shop.webcore.core.uicontroller.UiControllerAdapter;
import com.valvoza.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.valvoza.shop.webcore.core.webclient.webviewclient.SystemWebViewAgent;
import com.valvoza.shop.webcore.core.webclient.webviewclient.WebViewHandler;
import com.valvoza.shop.webcore.core.webclient.webviewclient.WebViewUiHandler;
import com.valvoza.shop.webcore.core.webclient.webviewclient.X5WebViewAgent;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

import java.io.Serializable;

public class WebViewClientConfig {

  private WebViewClient systemClient;
  private com.tencent.smtt.sdk.WebViewClient x5Client;
  private AgentWebViewClient agentClient;
  private SystemWebViewAgent systemAgent;
  private X5WebViewAgent x5Agent;
  private ValvoZaWeb.WebViewType webViewType;
  private ICustomWebView webView;
  private WebViewUiHandler uiHandler;
  private WebViewHandler webViewHandler;

  public WebViewClientConfig(Builder builder) {
    this.systemClient = builder.webViewClient;
    this.x5Client = builder.x5WebViewClient;
    this.agentClient = builder.agentClient;
    this.webView = builder.webView;
    this.webViewType = builder.webViewType;
    this.uiHandler = builder.uiHandler;
    this.webViewHandler = builder.webViewHandler;
    // With a null type or view the constructor stops after copying fields, so no agent exists.
    if (webViewType == null || webView == null) return;
    // Any type other than X5 takes the system branch.
    if (webViewType.equals(ValvoZaWeb.WebViewType.X5)) {
      // 配置X5的AgentWebViewClient
      x5Agent = new X5WebViewAgent(builder.activity, builder);
      // Both handlers are passed as given, null included; a handler set later on the builder does
      // not reach this agent.
      x5Agent.setUiHandler(uiHandler);
      x5Agent.setWebViewHandler(webViewHandler);
      // 是否有自定义的WebViewClient
      if (x5Client != null) {
        // A system WebViewClient on the builder is ignored in the X5 branch.
        x5Agent.setWebViewClient(x5Client);
      }
      // 是否有自定义的AgentWebViewClient
      if (agentClient == null) {
        // An empty anonymous subclass keeps the agent's client non-null and inherits every default
        // method.
        agentClient = new AgentWebViewClient() {
        };
        x5Agent.setAgentWebViewClient(agentClient, webView);
      } else {
        x5Agent.setAgentWebViewClient(agentClient, webView);
      }
      // 给AgentWebView指定WebViewClient
      webView.setAgentWebViewClient(x5Agent);
    } else {
      // 配置系统内核的webViewClient
      systemAgent = new SystemWebViewAgent(builder.activity, builder);
      // This branch mirrors the X5 branch, with android.webkit types.
      systemAgent.setUiHandler(uiHandler);
      systemAgent.setWebViewHandler(webViewHandler);
      // 是否有自定义的WebViewClient
      if (systemClient != null) {
        // An X5 client on the builder is ignored here.
        systemAgent.setWebViewClient(systemClient);
      }
      // 是否有自定义的AgentWebViewClient
      if (agentClient == null) {
        agentClient = new AgentWebViewClient() {
        };
        systemAgent.setAgentWebViewClient(agentClient, webView);
      } else {
        systemAgent.setAgentWebViewClient(agentClient, webView);
      }
      // 给AgentWebView指定WebViewClient
      webView.setAgentWebViewClient(systemAgent);
    }
  }


  /**
   * Most fields are public and only the handlers are private. uiController is stored but never
   * read by the constructor.
   */
  public static class Builder implements Serializable {
    public Activity activity;
    public WebViewClient webViewClient;
    public com.tencent.smtt.sdk.WebViewClient x5WebViewClient;
    public UiControllerAdapter uiController;
    public ValvoZaWeb.WebViewType webViewType;
    public ICustomWebView webView;
    public AgentWebViewClient agentClient;
    private WebViewUiHandler uiHandler;
    private WebViewHandler webViewHandler;

    public Builder setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public Builder setWebViewClient(WebViewClient webViewClient) {
      this.webViewClient = webViewClient;
      return this;
    }

    public Builder setX5WebViewClient(com.tencent.smtt.sdk.WebViewClient x5WebViewClient) {
      this.x5WebViewClient = x5WebViewClient;
      return this;
    }

    public Builder setWebViewType(ValvoZaWeb.WebViewType webViewType) {
      this.webViewType = webViewType;
      return this;
    }

    public Builder setUiController(UiControllerAdapter uiController) {
      this.uiController = uiController;
      return this;
    }

    public Builder setAgentClient(AgentWebViewClient agentClient) {
      this.agentClient = agentClient;
      return this;
    }

    public Builder setUiHandler(WebViewUiHandler uiHandler) {
      this.uiHandler = uiHandler;
      return this;
    }

    public Builder setWebViewHandler(WebViewHandler webViewHandler) {
      this.webViewHandler = webViewHandler;
      return this;
    }

    public Builder setWebView(ICustomWebView webView) {
      this.webView = webView;
      return this;
    }

    /**
     * Each build repeats the wiring, installing a fresh agent on the same view.
     */
    public WebViewClientConfig build() {
      return new WebViewClientConfig(this);
    }

  }
}
