/*
 * Sets the static instance, initialises the utility and LitePal libraries, and stores the screen
 * height in pixels under "screenHeight".
 */
package com.vr9.cv62.tvl.application;

import android.app.Application;

import com.vr9.cv62.tvl.util.PrefsStore;

import org.litepal.LitePal;

/**
 * The application: initialises the libraries and records the screen height.
 */
public class App extends Application {
    private static App instance;
    /** Set by MainActivity when the config offers a newer version. */
    public static boolean hasNewUpdate;

    /**
     * Null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.blankj.utilcode.util.Utils.init(this);
        // LitePal must be initialised before any HistoryRecord or HistoryInfo is read or saved.
        LitePal.initialize(this);
        PrefsStore.putInt("screenHeight", getResources().getDisplayMetrics().heightPixels);
    }
}
