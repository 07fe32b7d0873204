/*
 * Callback that receives one string when a payment is reported successful.
 */
package app.wave.listener;

public interface PayCallback {

    void onSuccess(String order);

}
