/*
 * Builds a dialog whose whole content is a centred vertical column: a spinner above one line of
 * text, all padded by 16 dp.
 */
package app.main.core.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String text) {
        super(context);
        // 16 dp converted to pixels: at density 2.0 this is 32 px, and the text gets half of it
        // (16 px) above it to part it from the spinner.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(0, pad / 2, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }
}
