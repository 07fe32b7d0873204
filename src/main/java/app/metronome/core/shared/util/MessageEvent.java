/*
 * Immutable pair posted on EventBus: an int type code chosen by the sender and a payload that may
 * be null.
 */
package app.metronome.core.shared.util;

/**
 * An EventBus message: a type code and an optional payload.
 */
public class MessageEvent {
    public final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
