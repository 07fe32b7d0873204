/*
 * Two outcomes: onSuccess with no value, or onError with the failure.
 */
package app.wave.listener.callback;

/** Outcome of a request that returns no value (log upload). */
public interface OrderCheckCallback {
    void onSuccess();

    void onError(Throwable throwable);
}
