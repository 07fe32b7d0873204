/*
 * Declares a single no-argument action that an implementer runs on demand.
 */
package app.wave.listener;

public interface PayAction {

    void execute();
}
