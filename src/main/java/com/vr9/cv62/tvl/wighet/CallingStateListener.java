/*
 * startListener subscribes to the telephony call-state callback and stopListener unsubscribes. In
 * between, each change passes the off-hook filter and is forwarded with the shifted code.
 * lastState starts as idle and is updated on every callback, whether or not it is reported.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state and reports it as Android's state + 1: 1 idle, 2 ringing,
 * 3 off-hook (not reported when it directly follows ringing, the same call).
 */
public class CallingStateListener {

    public interface OnCallStateChangedListener {
        void onCallStateChanged(int callState, String incomingNumber);
    }

    private final TelephonyManager telephonyManager;
    private OnCallStateChangedListener onCallStateChangedListener;

    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // An answered call goes off-hook right after ringing: the call is reported once.
            boolean answered = state == TelephonyManager.CALL_STATE_OFFHOOK && lastState == TelephonyManager.CALL_STATE_RINGING;
            lastState = state;
            if (!answered && onCallStateChangedListener != null) {
                onCallStateChangedListener.onCallStateChanged(state + 1, phoneNumber);
            }
        }
    };

    public CallingStateListener(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setOnCallStateChangedListener(OnCallStateChangedListener listener) {
        onCallStateChangedListener = listener;
    }

    public void startListener() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stopListener() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
