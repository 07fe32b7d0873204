/*
 * Subclasses call open in each test after the @Before binding has run, and then work with the
 * screen through a. top, text and click look a view up from the last child of android.R.id.content
 * backwards, so an overlay added above the screen is found before the screen's own view with the
 * same id. Every click is followed by 200 ms of clock time.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vr9.cv62.tvl.service.GdService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Shared by the trial and purchase tests: Main2Activity opened from FirstActivity with GdService
 * bound. The Choreographer is paused (the pendulum's frames would advance the clock without end)
 * and the clock moves in 100 ms steps, so timers see the time pass in order.
 */
public abstract class Main2Screen {
    public Main2Activity a;

    @Before
    public void bindGdService() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The binder is registered by component name, so any bind intent that names GdService
        // receives the same service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GdService.class),
                Robolectric.buildService(GdService.class).create().get().onBind(null));
    }

    public static void idle(long ms) {
        // The clock runs in whole 100 ms steps, rounded up. For example, idle(250) runs t = 0, 100
        // and 200, which is 300 ms.
        for (long t = 0; t < ms; t += 100) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** FirstActivity's start button opens Main2Activity. */
    public void open() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.tv_start).performClick();
        // The intent FirstActivity started is used to build Main2Activity, so the new screen gets
        // the same extras as a real launch.
        a = Robolectric.buildActivity(Main2Activity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        idle(200);
    }

    /** The view in the topmost dialog layer that has it, else in the screen. */
    public View top(int id) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Later children are drawn on top, so the scan runs from the last child back. It returns
        // null when no layer has the id, and text and click then throw a NullPointerException.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View v = content.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    public String text(int id) {
        return ((TextView) top(id)).getText().toString();
    }

    public void click(int id) {
        top(id).performClick();
        idle(200);
    }
}
