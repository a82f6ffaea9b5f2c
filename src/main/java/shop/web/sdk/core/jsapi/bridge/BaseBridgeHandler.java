/*
 * The base for named native functions the page can call. Each subclass supplies a name and a
 * handle method that answers through the callback, using these helpers for a uniform JSON reply.
 */
package shop.web.sdk.core.jsapi.bridge;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A native handler the page calls by name through ValvoZaJsBridge.callHandler.
 */
public abstract class BaseBridgeHandler {
  protected Context context;

  public BaseBridgeHandler(Context context) {
    this.context = context;
  }

  public abstract void handle(String params, CallBackFunction callback);

  public abstract String getName();

  /** {"code":0,"data":...} */
  public String successResult(JSONObject data) {
    // A LinkedHashMap, so the entries are handed over in code, data order.
    Map<String, Object> ret = new LinkedHashMap<>();
    ret.put("code", 0);
    ret.put("data", data);
    return new JSONObject(ret).toString();
  }

  /** {"code":-1,"msg":...} */
  public String errorResult(String msg) {
    // The error shape matches the reply ValvoZaJsBridge builds for unknown handler names.
    Map<String, Object> ret = new LinkedHashMap<>();
    ret.put("code", -1);
    ret.put("msg", msg);
    return new JSONObject(ret).toString();
  }
}
