/*
 * A template for per-kernel WebSettings setup; apply simply runs the subclass's configure on the
 * given settings object.
 */
package com.valvoza.shop.webcore.core.settings;

/**
 * A kernel's fixed settings, applied to its WebSettings of type T.
 */
public abstract class BaseWebSettingsConfig<T> {

    protected abstract void configure(T webSetting);

    public void apply(T webSetting) {
        configure(webSetting);
    }
}
