/*
 * Returns a new LoadingDialog that is not yet shown; the caller calls show() and dismiss() itself.
 */
package app.main.core.base.dialog;

import android.content.Context;

/**
 * Builds the app's simple dialogs.
 */
public class DialogFactory {
    public static LoadingDialog createLoading(Context context, String text) {
        return new LoadingDialog(context, text);
    }
}
