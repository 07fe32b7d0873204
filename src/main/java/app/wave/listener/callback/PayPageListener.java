/*
 * Both methods carry the PayType that was asked for, so one listener can serve requests for both
 * pay types.
 */
package app.wave.listener.callback;

import app.wave.listener.model.PayType;

/** Answer to a pay-page URL request: the URL to load, or why none could be had. */
public interface PayPageListener {
    void onPayUrlError(PayType payType, Throwable throwable);

    void onPayUrl(PayType payType, String url);
}
