// Stand-in for the bafenyi base library (not served): the app's remote config. None is fetched
// here, so each value comes from the public params map when a value stands there, else from the
// stated default.
package com.bafenyi.zh.bafenyilib.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public final class BFYConfig {
    /** The remote config's values by key; empty unless something puts values in. */
    public static final Map<String, String> params = new HashMap<>();
    private static Context context;

    private BFYConfig() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        String value = params.get(key);
        return value != null ? value : defaultValue;
    }

    /** The installed versionCode. */
    @SuppressWarnings("deprecation")
    public static String getAppVersionCode() {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest versionCode on offer: the "updateVersion" value, else the installed one. */
    public static String getUpdateVersion() {
        return getOtherParamsForKey("updateVersion", getAppVersionCode());
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }
}
