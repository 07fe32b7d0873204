package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's call state and reports it as Android's state + 1: 1 idle, 2 ringing,
 * 3 off-hook.
 */
public class CallingStateListener {

    public interface OnCallStateChangedListener {
        void onCallStateChanged(int callState, String incomingNumber);
    }

    private final TelephonyManager telephonyManager;
    private OnCallStateChangedListener onCallStateChangedListener;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (onCallStateChangedListener != null) {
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
}
