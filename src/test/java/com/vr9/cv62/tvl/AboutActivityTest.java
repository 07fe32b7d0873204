/*
 * Robolectric tests that drive AboutActivity by clicking its views and reading the intent each
 * click starts, while moving the main looper's clock by hand so the time-based guards can be
 * checked. start sets the screen up and idles one second. tap waits the given gap, clicks, drains
 * the looper and then takes the next started intent. BFYConfig.params is static state that the
 * tests fill before start and that tearDown empties.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** AboutActivity's rows, the six-tap version reveal and its guards (app clock = Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vr9.cv62.tvl")
public class AboutActivityTest {
    private ActivityController<AboutActivity> controller;

    @After
    public void tearDown() {
        // The map is static, so a value such as updateVersion put by one test would otherwise
        // still be there in the next test.
        BFYConfig.params.clear();
    }

    private AboutActivity start() {
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        wait(1000);
        return controller.get();
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent tap(Activity a, int id, int afterMs) {
        wait(afterMs);
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent and returns null when the click started
        // nothing, so assertNull on a tap means that row did not navigate.
        return shadowOf(a).getNextStartedActivity();
    }

    /** utilcodex toasts carry their text in their own view. */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the page, taps its back button, and checks it closes. */
    private static void opensAndCloses(Intent page, Class<? extends Activity> type) {
        assertEquals(type.getName(), page.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(type, page).setup().get();
        tap(p, R.id.iv_back, 0);
        assertTrue(p.isFinishing());
    }

    @Test
    public void rowsOpenTheirPagesAndSixTapsRevealVersion() {
        BFYConfig.params.put("PrivacyPolicy", "v2");
        AboutActivity a = start();
        assertEquals(View.INVISIBLE, a.tv_about_version.getVisibility());
        // Six taps 100 ms apart keep every gap under the 400 ms limit that
        // tapCounterCountsGapsUnder400ms pins down.
        for (int i = 0; i < 6; i++) tap(a, R.id.cl_about, 100);
        assertEquals(View.VISIBLE, a.tv_about_version.getVisibility());
        assertTrue(a.tv_about_version.getText().toString().startsWith("Version "));
        // No updateVersion is set here, so there is no newer version: the row starts nothing and
        // only shows the latest-version toast.
        assertNull(tap(a, R.id.rl_about_update, 0));
        assertEquals(a.getString(R.string.lastest_version), toastText());
        opensAndCloses(tap(a, R.id.rl_setting_score, 0), ContactUsActivity.class);
        // Resuming the screen between rows stands in for coming back from the opened page before
        // the next row is tapped.
        controller.pause().resume();
        opensAndCloses(tap(a, R.id.rl_about_notice, 0), AboutNoticeActivity.class);
        controller.pause().resume();
        assertTrue(tap(a, R.id.rl_setting_invited, 0).getDataString().endsWith("UrlTypeUserAgreement"));
        controller.pause().resume();
        // The config offers PrivacyPolicy "v2" and none is stored yet, so the red point shows.
        // Tapping the privacy row stores "v2" and hides it.
        assertEquals(View.VISIBLE, a.red_point.getVisibility());
        assertTrue(tap(a, R.id.rl_test_google, 0).getDataString().endsWith("UrlTypePrivacy"));
        assertEquals("v2", PrefsStore.getString("PrivacyPolicy", ""));
        assertEquals(View.GONE, a.red_point.getVisibility());
    }

    @Test
    public void tapCounterCountsGapsUnder400ms() {
        AboutActivity a = start();
        for (int i = 0; i < 5; i++) tap(a, R.id.cl_about, 399);
        tap(a, R.id.cl_about, 400); // a 400 ms gap starts the count again
        for (int i = 0; i < 4; i++) tap(a, R.id.cl_about, 399);
        assertEquals(View.INVISIBLE, a.tv_about_version.getVisibility());
        tap(a, R.id.cl_about, 399); // sixth quick tap since the gap
        assertEquals(View.VISIBLE, a.tv_about_version.getVisibility());
    }

    @Test
    public void updateStartsOnlyForHigherVersionAndRowsWaitForResume() {
        BFYConfig.params.put("updateVersion", "2"); // installed versionCode is 1
        AboutActivity a = start();
        String market = "market://details?id=" + a.getPackageName();
        assertEquals(market, tap(a, R.id.rl_about_update, 0).getDataString());
        controller.pause().resume();
        assertNull(tap(a, R.id.rl_about_update, 499)); // inside the 500 ms window
        assertEquals(market, tap(a, R.id.rl_about_update, 1).getDataString());
        assertNull(tap(a, R.id.rl_about_notice, 600)); // an update under way blocks the rows until resume
        controller.pause().resume();
        assertNotNull(tap(a, R.id.rl_about_notice, 0));
    }
}
