/*
 * A process-wide singleton, created eagerly, that holds the login cookie as key=value, or null
 * before any sync and after logout.
 */
package com.valvoza.shop.webcore.core.session;

/**
 * Holds the login cookie that ValvoZaWeb.sync sets and userLogout clears.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private String cookie;

    public static SessionManager getInstance() {
        return instance;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
