package app.lanvirio;

/**
 * Holds a fixed integer identifier as a constant for other code.
 */
public final class ViewResourceIds {
    public static final int activityLiveLayoutId = 2131296284;
}
