/*
 * Drives the setting page's rows through tap, which moves Robolectric's clock by a chosen gap
 * before each click and then pops the intent that click started, so a dropped click shows up as
 * null. main and the Main2Activity test both open the setting tab with a zero-gap tap. checkRows
 * then spaces every row 900 ms apart, past both click windows, and checks each started intent. The
 * window test instead picks gaps just under and at each window, to show which rows share one
 * last-click time and which window each uses.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vr9.cv62.tvl.more.MoreToolActivity;
import com.vr9.cv62.tvl.service.GdService;
import com.vr9.cv62.tvl.service.MetronomeService;
import com.vr9.cv62.tvl.service.ProfessionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SettingFragment's rows in both hosts, and the shared 500 / 800 ms click windows (app clock = Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vr9.cv62.tvl")
public class SettingRowsTest {

    /** Waits afterMs, taps the view, and returns the page it started (null if none). */
    private static Intent tap(Activity a, int id, int afterMs) {
        // Moving the clock first makes the gap since the previous tap exactly afterMs, the figure
        // the click windows compare against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMs));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Popping the intent means the next tap sees only what its own click started; null means
        // the click was dropped or started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static MainActivity main() {
        // Every MediaPlayer data source gets a 1000 ms duration and no preparation delay, so the
        // activity's player has media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(a, R.id.rl_main_setting, 0);
        return a;
    }

    private static void bind(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Service s = Robolectric.buildService(type).create().get();
        // The binder from the created service's onBind is handed out for any bindService call
        // whose intent names this class, so the activity connects to a working instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), s.onBind(new Intent()));
    }

    private static void checkRows(Activity a) {
        Intent feedback = tap(a, R.id.cl_feedback, 900);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertTrue(feedback.getDataString().endsWith("UrlTypeFeedBack"));
        assertEquals("market://details?id=" + a.getPackageName(), tap(a, R.id.cl_score, 900).getDataString());
        Intent share = tap(a, R.id.cl_share, 900);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(AboutActivity.class.getName(), tap(a, R.id.cl_about, 900).getComponent().getClassName());
        assertEquals(MoreToolActivity.class.getName(), tap(a, R.id.cl_more_tool, 900).getComponent().getClassName());
        assertTrue(tap(a, R.id.cl_moreapp, 900).getDataString().endsWith("UrlTypeMoreApp"));
        // The pro sheet is not in the hierarchy until tv_into_pro is tapped.
        assertNull(a.findViewById(R.id.ll_pro_bottom));
        tap(a, R.id.tv_into_pro, 900);
        assertTrue(a.findViewById(R.id.ll_pro_bottom).isShown());
    }

    @Test
    public void rowsOpenTheirPagesInMainActivityAndProLeadsToPurchase() {
        MainActivity a = main();
        checkRows(a);
        tap(a, R.id.tv_pro_restore, 0);
        assertEquals("未查询到购买记录", ShadowToast.getTextOfLatestToast()); // billing answers unpaid
        tap(a, R.id.ll_pro_bottom, 0);
        assertNull(a.findViewById(R.id.ll_pro_bottom));
        assertTrue(a.findViewById(R.id.ll_dialog_wxpay).isShown()); // pay-type choice
    }

    @Test
    public void rowsOpenTheirPagesInMain2Activity() {
        bind(GdService.class);
        bind(ProfessionService.class);
        bind(MetronomeService.class);
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        tap(a, R.id.rl_main_setting, 0);
        checkRows(a);
    }

    @Test
    public void rowsShareOneTimestampWith500And800msWindows() {
        MainActivity a = main();
        assertNotNull(tap(a, R.id.cl_feedback, 900));
        // Trace: feedback is accepted at time T. Share at T+499 is inside the 500 ms window and is
        // dropped, while at T+500 it passes, so a dropped tap does not move the shared time.
        assertNull(tap(a, R.id.cl_share, 499));
        assertNotNull(tap(a, R.id.cl_share, 1));
        // more_tool is checked against share's accepted time with an 800 ms window: 799 drops and
        // 800 passes.
        assertNull(tap(a, R.id.cl_more_tool, 799));
        assertNotNull(tap(a, R.id.cl_more_tool, 1));
        assertNull(tap(a, R.id.cl_about, 499));
        // about was dropped at 499, so the last accepted time is still more_tool's. 499 + 300 =
        // 799 is under 800, so tv_into_pro also uses the 800 ms window.
        tap(a, R.id.tv_into_pro, 300);
        assertNull(a.findViewById(R.id.ll_pro_bottom));
        tap(a, R.id.tv_into_pro, 1);
        assertNotNull(a.findViewById(R.id.ll_pro_bottom));
        // the pro sheet's two links share their own 500 ms window
        assertTrue(tap(a, R.id.tv_terms_of_use, 0).getDataString().endsWith("UrlTypeUserAgreement"));
        // The terms link was accepted with no gap right after the sheet opened, so these links do
        // not read the rows' time. Privacy then drops at 499 and passes at 500 after it.
        assertNull(tap(a, R.id.tv_privacy, 499));
        assertTrue(tap(a, R.id.tv_privacy, 1).getDataString().endsWith("UrlTypePrivacy"));
    }
}
