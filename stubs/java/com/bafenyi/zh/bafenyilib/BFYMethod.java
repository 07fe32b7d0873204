// Stand-in for the bafenyi base library (not served): its outbound actions (web pages, market
// page, share sheet) as plain intents, and the update check against BFYConfig.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;

public final class BFYMethod {
    /** This stand-in's version. */
    public static final String VERSION = "1.0.0";

    private BFYMethod() {
    }

    /** Opens the type's page: the config value under the type's name, else a plain default. */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        String url = BFYConfig.getOtherParamsForKey(type.name(), "https://example.com/" + type.name());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens this app's market page. */
    public static void score(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void share(Context context) {
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, label + " market://details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(send, label));
    }

    /**
     * Answers ShowUpdateTypeNone unless BFYConfig offers a newer versionCode than the installed
     * one; a and b do not change the answer here.
     */
    public static void getUpdateType(boolean a, boolean b, Enum.ShowUpdateTypeCallback callback) {
        boolean newer = Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode());
        callback.onShowUpdateType(newer ? Enum.ShowUpdateType.ShowUpdateTypeUpdate : Enum.ShowUpdateType.ShowUpdateTypeNone);
    }

    /** Opens the market page, where the update is had. */
    public static void updateApk(Activity activity) {
        score(activity);
    }

    public static String getRelyVersion(Context context) {
        return VERSION;
    }
}
