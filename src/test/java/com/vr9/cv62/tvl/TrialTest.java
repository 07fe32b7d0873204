/*
 * Checks the trial counter kept under "playCount" in PrefsStore, as Main2Activity's beats tab uses
 * it: which starts count, the limit canPlay enforces, the daily grant on a new day and the
 * reward-ad grant from the used-up and daily dialogs. Screens are opened and clicked through
 * helpers inherited from Main2Screen, and a is the opened activity. A test that needs a returning
 * user sets its preferences before open, because the daily grant appears while the activity
 * starts.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Trial limit and reward ad on Main2Activity, as a new (not pro) user. The Choreographer is
 * paused (the pendulum's frames would advance the clock without end) and the clock moves in
 * 100 ms steps, so timers see the time pass in order.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest extends Main2Screen {
    @After
    public void tearDown() {
        // params is static, so the "timeFreeDay" value one test puts would otherwise reach the
        // tests after it.
        BFYConfig.params.clear();
    }

    static int plays() {
        // The default -99 is a count no test expects, so a missing key makes the assertion fail.
        return PrefsStore.getInt("playCount", -99);
    }

    /** Each fresh start counts a play; at the limit the used-up dialog opens instead. */
    @Test
    public void freshStartsCountUntilTheUsedUpDialog() {
        open();
        // A new user starts at 3 of 5 (the once-per-install grant sets "getAd"); the hint shows 2 left.
        assertEquals(3, plays());
        assertEquals(View.VISIBLE, top(R.id.ll_times).getVisibility());
        assertEquals("还有2次使用，马上去升级 >", text(R.id.tv_times));
        // Each round starts (counted as n) and then pauses. After n = 5 the next start is refused,
        // the count stays 5 and the hint turns into the ad offer.
        for (int n = 4; n <= 5; n++) {
            click(R.id.cl_home_play);
            assertTrue(a.gdFragment.isServicePlaying());
            assertEquals(n, plays());
            click(R.id.cl_home_play); // pausing counts nothing
            assertFalse(a.gdFragment.isServicePlaying());
        }
        click(R.id.cl_home_play);
        assertFalse(a.gdFragment.isServicePlaying());
        assertEquals(5, plays());
        assertEquals("看广告 赠送5次", text(R.id.tv_times));
    }

    /** The limit is "initTime" (default 2) without "getAd" and 5 with it; a pro user is never counted. */
    @Test
    public void limitIsInitTimeOrFiveAfterAnAdGrant() {
        open();
        PrefsStore.putBoolean("getAd", false);
        PrefsStore.putInt("playCount", 1);
        // Trace with a limit of 2: from 1, the first call passes and counts to 2; the second finds
        // 2 at the limit and refuses without counting.
        assertTrue(a.gdFragment.canPlay());
        assertFalse(a.gdFragment.canPlay());
        assertEquals(2, plays());
        PrefsStore.putBoolean("getAd", true);
        // With getAd set the limit is 5, so 2 passes again; the count is then forced to 5 to reach
        // that limit.
        assertTrue(a.gdFragment.canPlay());
        PrefsStore.putInt("playCount", 5);
        assertFalse(a.gdFragment.canPlay());
        assertEquals(5, plays());
        PrefsStore.putBoolean("isPro", true);
        assertTrue(a.gdFragment.canPlay());
        assertEquals(5, plays());
    }

    /** On a new calendar day the daily dialog shows and timeFreeDay (2) plays return, once that day. */
    @Test
    public void dailyGrantOncePerDay() {
        BFYConfig.params.put("timeFreeDay", "two"); // unreadable: the fallback 2 stands
        PrefsStore.putBoolean("aq8", true); // not the first start
        PrefsStore.putBoolean("zqzz", true);
        // A stored day in the past makes this start a new calendar day.
        PrefsStore.putString("time", "2000/1/1");
        PrefsStore.putInt("playCount", 2); // limit reached that day
        open();
        // 2 played minus the 2 granted gives 0.
        assertEquals(0, plays());
        assertEquals("恭喜获得2次使用次数", text(R.id.tv_time));
        assertEquals("看广告再送5次", text(R.id.btn_well_received));
        click(R.id.btn_not_now);
        idle(1000);
        assertNull(top(R.id.tv_time));
        // After the first open the day is no longer new, so this open neither shows the dialog nor
        // grants again.
        open(); // again the same day
        assertEquals(0, plays());
        assertNull(top(R.id.tv_time));
    }

    /**
     * At the limit a history record is parked and the used-up dialog opens. Without a network
     * its ad button only toasts; with one, loading shows, the ad stand-in reports the video watched,
     * plays are granted and the get-times dialog's use button plays the parked record.
     */
    @Test
    public void rewardAdGrantsPlaysAndReplaysTheParkedRecord() {
        open();
        PrefsStore.putInt("playCount", 5);
        HistoryRecord record = new HistoryRecord();
        record.setBeatsSchema("2");
        record.setBpm("90");
        record.setSelect("3");
        // At the limit the record is not played: "pqw" is set to "8" and the used-up dialog opens.
        a.playHistoryRecord(record, false);
        idle(300);
        assertEquals("8", PrefsStore.getString("pqw", ""));
        assertFalse(a.gdFragment.isServicePlaying());

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored; a null active network makes the
        // device look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.btn_unlimited_time);
        idle(5000);
        assertEquals("当前网络不可用，请连接网络", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, plays());
        assertNotNull(top(R.id.btn_unlimited_time));

        shadowOf(cm).setActiveNetworkInfo(network);
        // performClick without idling, so the loading dialog can be seen before the ad answers.
        top(R.id.btn_unlimited_time).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        idle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(top(R.id.btn_unlimited_time));
        // Grant: 5 is capped at 5, then adTimes 5 is taken off, giving 0.
        assertEquals(0, plays());
        assertTrue(PrefsStore.getBoolean("getAd", false));
        assertEquals("恭喜获得5次使用次数", text(R.id.tv_update_tip));
        click(R.id.btn_use);
        assertTrue(a.gdFragment.isServicePlaying());
        assertEquals(90, PrefsStore.getInt("gdBPM", 0));
        // The use button plays the parked record at 90 BPM. That counts one play and sets "pqw" to
        // "-1".
        assertEquals(1, plays());
        assertEquals("-1", PrefsStore.getString("pqw", ""));
        idle(4000); // the 4 s fallback was cancelled: no error toast
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** An ad grant caps the count at 5, then takes adTimes (5) off: 0 gives -5, 7 gives 0. */
    @Test
    public void adGrantCapsAtFiveThenSubtractsAdTimes() {
        PrefsStore.putBoolean("aq8", true);
        PrefsStore.putBoolean("zqzz", true);
        PrefsStore.putString("time", "2000/1/1");
        PrefsStore.putInt("playCount", 2);
        // With a past day and 2 plays stored, the daily grant brings the count to 0, and its
        // dialog offers the ad.
        open(); // daily grant: 0
        click(R.id.btn_get_pro); // the daily dialog's ad offer
        idle(1500);
        // 0 is under the cap, so only adTimes is taken off: 0 - 5 = -5.
        assertEquals(-5, plays());
        click(R.id.iv_data_error_close);
        PrefsStore.putInt("playCount", 7);
        // Opens the used-up dialog directly, without a play attempt.
        a.showUsedUpDialog(0);
        click(R.id.btn_unlimited_time);
        idle(1500);
        // 7 is capped to 5, then 5 - 5 = 0.
        assertEquals(0, plays());
    }
}
