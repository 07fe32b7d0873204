/*
 * Reads the label through the package manager on every call; App.getInstance() must already return
 * the running application.
 */
package common.support.core.base;

import com.vr9.cv62.tvl.application.App;

/**
 * The application's label as the system shows it.
 */
public class AppLabel {
    public static String getLabel() {
        App app = App.getInstance();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
