/*
 * Contract for back handling: perform a back step, check whether one is possible, and route
 * key-down events.
 */
package com.valvoza.shop.webcore.core.back;

import android.view.KeyEvent;

/**
 * @Description: 针对返回处理的接口
 */
public interface KeyBackHandler {

    /**
     * 处理返回事件
     */
    boolean handleBack();

    /**
     * 是否可以返回
     */
    boolean canGoBack();

    boolean handleKeyDown(int keyCode, KeyEvent event);

}
