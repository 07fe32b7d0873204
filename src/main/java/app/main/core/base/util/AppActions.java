package app.main.core.base.util;

/**
 * Local broadcast actions used inside the app.
 */
public class AppActions {
    /** A notification button was pressed; extra "action" names which one. */
    public static final String ACTION_NOTIFY = "com.vr9.cv62.tvl.ACTION_NOTIFY";
}
