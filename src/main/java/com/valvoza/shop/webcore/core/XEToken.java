/*
 * An immutable cookie name and value; ValvoZaWeb.sync joins them as key=value, so ("sid", "abc")
 * becomes sid=abc.
 */
package com.valvoza.shop.webcore.core;

/**
 * 登录信息：cookie 名与值
 */
public class XEToken {
    private final String tokenKey;
    private final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenValue() {
        return tokenValue;
    }
}
