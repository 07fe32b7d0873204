/*
 * Delivers either the signature string to onSign or the failure to onError.
 */
package app.wave.listener.callback;

/** Outcome of a signature request. */
public interface SignCallback {
    void onSign(String sign);

    void onError(Throwable throwable);
}
