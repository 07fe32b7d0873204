/*
 * Every received broadcast becomes an in-process one, so app code registers with
 * LocalBroadcastManager for a single action and tells the buttons apart by the extra. The extra is
 * null when the incoming intent has no action.
 */
package com.vr9.cv62.tvl.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.main.core.base.util.AppActions;

/**
 * Receives the notification's button presses and passes each on inside the app as a local
 * ACTION_NOTIFY broadcast with the pressed action in extra "action".
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent local = new Intent(AppActions.ACTION_NOTIFY);
        local.putExtra("action", intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(local);
    }
}
