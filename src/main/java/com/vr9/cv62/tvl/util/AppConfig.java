/*
 * Static helpers that keep no state of their own. Purchase state comes from PrefsStore's "isPro"
 * key, while the limit flag, the product id and name, and the prices are fixed values. The event
 * hooks only write to the log under this class's tag.
 */
package com.vr9.cv62.tvl.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

/**
 * App-wide settings and small helpers: trial state, product constants, formatting, event logging.
 */
public class AppConfig {
    private static final String TAG = "AppConfig";

    /** The free-play limit is in force; only pro users play without it. */
    public static boolean isUsageLimited() {
        return true;
    }

    public static boolean isProUser() {
        return PrefsStore.getBoolean("isPro", false);
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String formatTime(int sec) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    public static int dpToPx(Resources res, float dp) {
        // Rounded to the nearest pixel: 8 dp at density 2.75 gives 22.
        return Math.round(dp * res.getDisplayMetrics().density);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package manager cannot find this package.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Opens this app's notification settings page. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a context that is not an activity start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void onClickFeedback() {
        Log.i(TAG, "event: click_feedback");
    }

    public static void onTimesDialogClosed() {
        Log.i(TAG, "event: times_dialog_closed");
    }

    public static String getProductId() {
        return "metronome_pro";
    }

    public static String getProductName() {
        return "Metronome Pro";
    }

    public static String getPrice() {
        // Prices are bare numbers as strings. Callers add any currency sign; the pay dialog shows
        // the original price as "¥18".
        return "6";
    }

    public static String getOriginalPrice() {
        return "18";
    }

    public static String getRewardAdId() {
        return "metronome_reward_video";
    }
}
