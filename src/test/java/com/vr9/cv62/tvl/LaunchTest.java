/*
 * Smoke tests that both launch activities reach the RESUMED state with their bound views present.
 * FirstActivity's start button must start Main2Activity and finish itself. MainActivity must open
 * on the home tab with its home fragment resumed and showing.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Both launchers reach resumed with their bound views; FirstActivity's start button hands over to Main2Activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstActivityStartOpensMain2AndLeavesBackStack() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        assertTrue(a.tv_start.isShown());
        a.tv_start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // FirstActivity finishes itself once it has started Main2Activity, so back does not return
        // to it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainActivityResumesWithTabsAndHomeTab() {
        // ShadowMediaPlayer needs media info for every data source it prepares. This provider
        // gives each source a 1000 ms duration and no preparation delay, so MainActivity's music
        // can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, a.getLifecycle().getCurrentState());
        assertTrue(a.rbt_main_home.isChecked());
        assertFalse(a.rbt_main_tool.isChecked() || a.rbt_main_setting.isChecked());
        assertNotNull(a.red_point);
        assertNotNull(a.iv_new_update);
        assertTrue(a.homeFragment.isResumed());
        assertTrue(a.homeFragment.iv_play.isShown());
    }
}
