/*
 * Holds fixed integer identifiers as constants for other code to reference.
 */
package app.lanvirio;

public final class IntResourceIds {
    public static final int backId = 2131165247;
    public static final int titleId = 2131165378;
    public static final int webParentId = 2131165389;
}
