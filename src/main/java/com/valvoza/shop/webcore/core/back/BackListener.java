/*
 * A single-method hook that reports whether a back event was consumed.
 */
package com.valvoza.shop.webcore.core.back;

public interface BackListener {

    /**
     * True when the back event was handled here.
     */
    boolean onBack();
}
