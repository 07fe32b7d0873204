/*
 * onResult reports paid or not; onError means no answer was obtained.
 */
package app.wave.listener.callback;

/** Outcome of an order check: paid or not, or a network error. */
public interface PayResultCallback {
    void onError(Throwable throwable);

    void onResult(boolean isPaid);
}
