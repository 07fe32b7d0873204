// Stand-in for the bafenyi pay library's billing requests (not served; billing is not rebuilt).
// Every order is unpaid unless a test's own markPaid call recorded its code; the signature is made
// from the time; the pay-page URL comes from a setting (system property "bafenyi.pay.url" or the
// payUrl field, this machine by default); log uploads are logged here. Answers are posted on the
// main thread.
package com.bafenyi.zh.bafenyipaylib.request;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import app.wave.listener.callback.OrderCheckCallback;
import app.wave.listener.callback.PayPageListener;
import app.wave.listener.callback.PayResultCallback;
import app.wave.listener.callback.SignCallback;
import app.wave.listener.model.PayType;

public final class PayRequest {
    public static String payUrl = System.getProperty("bafenyi.pay.url", "http://127.0.0.1:8080/pay");
    private static final Set<String> paid = new HashSet<>();

    private PayRequest() {
    }

    /** For tests only: records the order code as paid. */
    public static synchronized void markPaid(String orderCode) {
        paid.add(orderCode);
    }

    private static synchronized boolean isPaid(String orderCode) {
        return paid.contains(orderCode);
    }

    public static void requestSign(SignCallback callback) {
        String sign = Long.toHexString(System.currentTimeMillis());
        post(() -> callback.onSign(sign));
    }

    public static void checkOrder(Activity activity, String appId, String appSecret, String sign,
                                  String deviceId, String orderCode, PayResultCallback callback) {
        boolean result = isPaid(orderCode);
        post(() -> callback.onResult(result));
    }

    public static void requestPayUrl(PayType payType, Activity activity, String appId, String appSecret,
                                     String sign, String deviceId, String goodsName, String goodsCode,
                                     String orderNum, boolean payFlag, PayPageListener listener) {
        String url = Uri.parse(payUrl).buildUpon()
                .appendQueryParameter("type", payType.name())
                .appendQueryParameter("goods", goodsCode)
                .appendQueryParameter("order", orderNum)
                .appendQueryParameter("sign", sign)
                .build().toString();
        post(() -> listener.onPayUrl(payType, url));
    }

    public static void uploadLog(Activity activity, String ecode, String appId, String appSecret, String sign,
                                 String etype, String elog, String deviceId, OrderCheckCallback callback) {
        Log.i("PayRequest", ecode + " " + etype + ": " + elog);
        post(callback::onSuccess);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
