/*
 * Callback interface that reports whether some state is open or closed.
 */
package app.wave.listener;

public interface StateListener {
    void onStateChanged(boolean isOpen);
}
