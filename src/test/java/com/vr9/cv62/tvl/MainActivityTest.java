/*
 * Robolectric tests for MainActivity: tab switching over kept fragments, background music through
 * a shadow MediaPlayer, the home entries into Main2Activity, the notification prompt, the update
 * badge and the double-back exit. start sets the screen up and idles three seconds of looper time.
 * click drains the looper after each tap. BFYConfig.params is static state that the tests fill
 * before start and that tearDown empties.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/** MainActivity: tabs, music, home entries, notification prompt, update badge, double back. The app
 * package is instrumented so its System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vr9.cv62.tvl")
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and prepares with no delay, so the home
        // music can start.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        BFYConfig.params.clear();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        wait(3000);
        return controller.get();
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchKeepTheirFragmentsAndMusicLoops() {
        MainActivity a = start();
        assertTrue(a.mediaPlayer.isLooping());
        assertTrue(a.mediaPlayer.isPlaying());
        View homeView = a.homeFragment.getView();
        click(a.findViewById(R.id.rl_main_tool));
        assertTrue(a.toolFragment.isVisible());
        assertTrue(a.homeFragment.isHidden());
        assertTrue(a.rbt_main_tool.isChecked() && !a.rbt_main_home.isChecked());
        click(a.findViewById(R.id.rl_main_setting));
        assertTrue(a.settingFragment.isVisible() && a.toolFragment.isHidden());
        assertTrue(a.rbt_main_setting.isChecked() && !a.rbt_main_tool.isChecked());
        click(a.findViewById(R.id.rl_main_home));
        assertTrue(a.homeFragment.isVisible() && a.settingFragment.isHidden());
        // Switching tabs hides and shows the fragments rather than replacing them, so the home
        // fragment keeps the same view.
        assertSame(homeView, a.homeFragment.getView());
    }

    @Test
    public void playIconsFollowMusicAndHomeEntriesOpenMain2() {
        MainActivity a = start();
        click(a.findViewById(R.id.rl_main_tool));
        assertEquals(R.mipmap.icon_home_pause, icon(a.toolFragment.iv_play));
        click(a.toolFragment.iv_play);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.icon_home_play, icon(a.toolFragment.iv_play));
        assertEquals(R.mipmap.icon_home_play, icon(a.homeFragment.iv_play));
        controller.pause().resume();
        assertFalse("user's pause survives leaving", a.mediaPlayer.isPlaying());
        wait(600);
        click(a.findViewById(R.id.rl_main_home));
        click(a.homeFragment.iv_play);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.icon_home_pause, icon(a.homeFragment.iv_play));
        assertEquals(R.mipmap.icon_home_pause, icon(a.toolFragment.iv_play));
        // Music that is playing stops when the screen pauses and starts again when it resumes,
        // unlike music the user paused.
        controller.pause();
        assertFalse(a.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(a.mediaPlayer.isPlaying());
        wait(600);
        click(a.findViewById(R.id.iv_home_beat));
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Each home entry stores which tab Main2Activity should open: "zy" for the beat entry and
        // "gd" for the gd entry.
        assertEquals("zy", PrefsStore.getString("intoType", ""));
        wait(600);
        click(a.findViewById(R.id.iv_home_gd));
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gd", PrefsStore.getString("intoType", ""));
    }

    @Test
    public void musicThatCannotOpenStaysSilentOnResumeAndTap() {
        Context app = RuntimeEnvironment.getApplication();
        // Preparing the home music resource throws an IOException, so mediaPlayer stays null.
        // Resuming the screen and tapping play then stay silent.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.home_music), new IOException("unreadable"));
        MainActivity a = start();
        assertNull(a.mediaPlayer);
        controller.pause().resume();
        click(a.homeFragment.iv_play);
        assertFalse(a.isMusicPlaying());
    }

    @Test
    public void notificationPromptShowsOnceAndOpensSettings() {
        // With notifications disabled the prompt appears. Its button opens the app's notification
        // settings, removes the prompt, and a later start does not show it again.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity a = start();
        click(a.findViewById(R.id.btn_update));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(a.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(a.findViewById(R.id.btn_update));
        assertNull(start().findViewById(R.id.btn_update));
    }

    @Test
    public void updateBadgeOnlyForAHigherVersion() {
        // Only "2" is higher than the installed versionCode 1, so only that offer shows the badge.
        // "1" and "0" leave it invisible.
        String[] offered = {"2", "1", "0"}; // installed versionCode is 1
        for (String v : offered) {
            BFYConfig.params.put("updateVersion", v);
            MainActivity a = start();
            boolean newer = v.equals("2");
            // v is the assertion message, so a failure names the offer that broke.
            assertEquals(v, newer, App.hasNewUpdate);
            assertEquals(v, newer ? View.VISIBLE : View.INVISIBLE, a.iv_new_update.getVisibility());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        wait(2001);
        // Trace: 2001 ms after the first press is outside the window, so this press shows the
        // toast again (2 toasts in all) instead of exiting. A press exactly 2000 ms after that
        // still counts as inside the window and finishes the screen, with isFinish stored.
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        wait(2000);
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
        assertTrue(PrefsStore.getBoolean("isFinish", false));
    }
}
