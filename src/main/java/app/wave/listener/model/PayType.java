/*
 * Selects which pay page is requested; PayPageListener reports it back.
 */
package app.wave.listener.model;

/** The two ways a pay page can be opened. */
public enum PayType {
    PayForWechat,
    PayForAlipay
}
