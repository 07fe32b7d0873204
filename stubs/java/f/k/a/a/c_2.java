// Stand-in for the switch-button library (not served): its switch interface, under the
// shortened name the callers use (FSwitchButton implements it).
package f.k.a.a;

public interface c_2 {
    boolean isChecked();

    /** Sets the state; anim slides the thumb, notify reports the change to the callback. */
    void a(boolean checked, boolean anim, boolean notify);

    void setOnCheckedChangeCallback(a callback);

    /** Told of each change of state. */
    interface a {
        void a(boolean checked, c_2 button);
    }
}
