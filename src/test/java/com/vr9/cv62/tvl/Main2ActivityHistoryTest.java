/*
 * Robolectric tests for Main2Activity's metronome screen: the history drawer backed by LitePal
 * HistoryRecord rows, the ongoing notification whose buttons reach NotificationBroadcastReceiver,
 * the first-run guide overlays, phone-call handling and the settings switches. The @Before method
 * links each bind to a real service instance and registers the receiver. Each test must call start
 * before doing anything, because the @After method tears down whatever ctl points to. A click is
 * always followed by 50 ms of looper time, so that posted work and service callbacks land before
 * the test checks the result. PrefsStore and LitePal data last for the whole test, including
 * across a finish and a new start.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.bean.HistoryGdInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.GdService;
import com.vr9.cv62.tvl.service.MetronomeService;
import com.vr9.cv62.tvl.service.ProfessionService;
import com.vr9.cv62.tvl.util.PrefsStore;
import com.vr9.cv62.tvl.utils.NotificationBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.adapter.RhythmIconAdapter;
import lib.shared.app.main.adapter.RhythmAdapter;

/** History drawer, notification controls, guides, calls, background play and vibrate. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Main2Activity> ctl;
    private Main2Activity a;

    @Before
    public void bindServices() {
        // Frames run only as the clock moves: the endless pendulum swing would keep idle() going.
        ShadowChoreographer.setPaused(true);
        // Robolectric connects bound services only when told which binder a bind gets.
        for (Class<? extends Service> type : new Class[]{GdService.class, ProfessionService.class, MetronomeService.class}) {
            Service s = Robolectric.buildService(type).create().get();
            // Each service is created once per test, and its onBind binder is handed out for every
            // bind to that intent. A screen opened later in the same test therefore reaches the
            // same service objects.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), s.onBind(null));
        }
        // Robolectric routes a manifest receiver only through its intent filters, and this one has none
        // (the notification buttons send explicit intents): registered here for the three actions.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"notification_pause", "notification_start", "notification_close"}) filter.addAction(action);
        // An intent filter matches only when it holds every category the intent carries, so this
        // category is listed to let broadcasts that carry it still match.
        filter.addCategory(Intent.CATEGORY_ALTERNATIVE);
        app.registerReceiver(new NotificationBroadcastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void finish() {
        ctl.pause().stop().destroy();
    }

    private void start() {
        ctl = Robolectric.buildActivity(Main2Activity.class).setup();
        a = ctl.get();
        // The 50 ms lets work posted during setup, such as the service connections, run before the
        // test looks at the screen.
        run(50);
    }

    /** Runs the main looper for ms. */
    private static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void click(View v) {
        v.performClick();
        run(50);
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    private boolean playing() {
        return a.gdFragment.isServicePlaying();
    }

    private View row(int position) {
        RecyclerView rv = a.findViewById(R.id.rv_history);
        // In a test window the list has no size until it is measured and laid out. It is forced to
        // 800×2000 so that its rows get created. getChildAt then counts from the top row, which
        // matches the adapter position while the list is unscrolled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
        return rv.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons can be
        // compared with R.mipmap and R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A row left by an earlier session. */
    private static void record(String bpm, String schema, String select) {
        HistoryRecord r = new HistoryRecord();
        r.setBeatsSchema(schema);
        r.setBpm(bpm);
        r.setSelect(select);
        // idq joins the three values. For example, bpm "101", select "0" and schema "2" give
        // "10102".
        r.setIdq(bpm + select + schema);
        r.setTime("1.1.2024 9:05");
        r.save();
    }

    @Test
    public void historyDrawerListsAppliesAndPlaysRecords() {
        start();
        click(R.id.iv_history);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history_none).getVisibility());
        // Starting and then stopping play is what writes the history row. The BPM is raised only
        // afterwards, so the row holds the 60 that was played.
        click(a.gdFragment.cl_home_play);
        click(a.gdFragment.cl_home_play);
        click(a.gdFragment.iv_bpm_up);
        click(R.id.iv_history);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_history_none).getVisibility());
        assertEquals("60", text(row(0), R.id.tv_history_bpm));
        assertEquals("1", text(row(0), R.id.tv_history_beats));
        assertEquals(R.mipmap.icon_history_gd, icon(row(0), R.id.iv_history_type));
        assertNotEquals("", text(row(0), R.id.tv_history_time));
        click(row(0));
        assertEquals("60", a.gdFragment.tv_bpm.getText().toString());
        assertFalse(playing());
        click(R.id.iv_history);
        click(row(0).findViewById(R.id.cl_history_play));
        assertTrue(playing());
        click(R.id.iv_history);
        // While that setting plays, its row shows the pause icon, and tapping the control again
        // stops play.
        assertEquals(R.mipmap.icon_pause, icon(row(0), R.id.iv_history_play));
        click(row(0).findViewById(R.id.cl_history_play));
        assertFalse(playing());
    }

    @Test
    public void historyIsNewestFirstCappedAtTenOnePerSettingTrimmedAtStartAndRhythmRowsOpenTheirTab() {
        // Trace: rows 1 to 34 have schema "2" and select "0", with bpm 100+i except row 10, which
        // has "60". Row 35 is the rhythm row: 135, schema "0", select "3".
        for (int i = 1; i <= 35; i++) {
            if (i == 35) record("135", "0", "3");
            else record(i == 10 ? "60" : "" + (100 + i), "2", "0");
        }
        start();
        assertEquals(30, LitePal.findAll(HistoryRecord.class).size());
        // Opening the screen trims the 35 rows to 30 by dropping the five oldest, ids 1 to 5, so
        // the oldest row left has id 6.
        assertEquals(6, LitePal.findAll(HistoryRecord.class).get(0).getId());
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        // The drawer shows ten rows, newest first. Row 35 comes first, with select 3 shown as
        // icon_mode_four and its beats column hidden.
        assertEquals("135", text(row(0), R.id.tv_history_bpm));
        assertEquals(R.mipmap.icon_mode_four, icon(row(0), R.id.iv_history_rhy));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ll_history_beat).getVisibility());
        click(a.gdFragment.cl_home_play);
        click(a.gdFragment.cl_home_play);
        // Playing the default 60 BPM leaves the count at 30 and puts 60 on top, ahead of 135. The
        // stored row 10 with bpm 60 is moved forward rather than a row being added.
        assertEquals(30, LitePal.findAll(HistoryRecord.class).size());
        assertEquals("60", text(row(0), R.id.tv_history_bpm));
        assertEquals("135", text(row(1), R.id.tv_history_bpm));
        click(R.id.iv_history);
        // Row 1 is the rhythm row. Tapping it switches to the rhythm tab and stores its BPM 135,
        // select 3 and isPhy.
        click(row(1));
        run(500); // the rhythm tab binds its services first
        assertTrue(((RadioButton) a.findViewById(R.id.rbt_main_rhythm)).isChecked());
        assertEquals(135, PrefsStore.getInt("zyBPM", 0));
        assertEquals(3, PrefsStore.getInt("zySelect", 0));
        assertTrue(PrefsStore.getBoolean("isPhy", false));
    }

    private Notification notification() {
        return shadowOf(a.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /** The notification's controls as they would be drawn. */
    private View notificationView() {
        // Each call inflates a fresh view from the current RemoteViews, so it reflects the latest
        // state, and clicking one of its buttons sends that button's PendingIntent to the
        // receiver.
        return notification().bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationShowsPlayAndItsButtonsPauseStartAndClose() {
        // With background play on, starting play posts the ongoing notification on channel "1".
        PrefsStore.putBoolean("isInvisiblePlay", true);
        start();
        assertNotNull(a.getSystemService(NotificationManager.class).getNotificationChannel("1"));
        click(a.gdFragment.cl_home_play);
        run(1000);
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("BPM·60", text(notificationView(), R.id.tv_notify_beats));
        assertEquals(a.timeText, text(notificationView(), R.id.tv_notify_time));
        assertNotEquals("00:00", a.timeText);
        // The same pause button toggles: the first tap pauses and the second starts play again.
        // Close stops play and removes the notification.
        click(notificationView().findViewById(R.id.iv_notify_pause));
        assertFalse(playing());
        click(notificationView().findViewById(R.id.iv_notify_pause));
        assertTrue(playing());
        click(notificationView().findViewById(R.id.iv_notify_close));
        assertFalse(playing());
        assertNull(notification());
    }

    private RecyclerView.Adapter<?> guideRow() {
        return ((RecyclerView) a.findViewById(R.id.csl_guide_click).findViewById(R.id.rv_home_top)).getAdapter();
    }

    @Test
    public void guidesWalkThroughTheirStepsAndStayAwayOnceDone() {
        start();
        // On first run the beats tab shows guide one, built on the tab's own RhythmAdapter, and
        // then guide two. The rhythm tab shows guide one with a RhythmIconAdapter, and then guide
        // three.
        assertEquals(View.VISIBLE, a.findViewById(R.id.csl_guide_click).getVisibility());
        assertTrue(guideRow() instanceof RhythmAdapter);
        click(R.id.btn_guide_one_sure);
        assertEquals(View.GONE, a.findViewById(R.id.csl_guide_click).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.csl_guide_click_two).getVisibility());
        click(R.id.btn_guide_two_sure);
        assertEquals(View.GONE, a.findViewById(R.id.csl_guide_click_two).getVisibility());
        click(R.id.rl_main_rhythm);
        assertEquals(View.VISIBLE, a.findViewById(R.id.csl_guide_click).getVisibility());
        assertTrue(guideRow() instanceof RhythmIconAdapter);
        click(R.id.btn_guide_one_sure);
        assertEquals(View.VISIBLE, a.findViewById(R.id.csl_guide_click_three).getVisibility());
        click(R.id.btn_guide_three_sure);
        assertEquals(View.GONE, a.findViewById(R.id.csl_guide_click_three).getVisibility());
        // The screen is opened again with the guide flags kept in storage, so neither tab shows a
        // guide a second time.
        finish();
        start();
        assertEquals(View.GONE, a.findViewById(R.id.csl_guide_click).getVisibility());
        click(R.id.rl_main_rhythm);
        assertEquals(View.GONE, a.findViewById(R.id.csl_guide_click).getVisibility());
    }

    @Test
    public void aPickInTheBeatsGuideRowMovesTheTabsOwnHighlight() {
        start();
        RecyclerView guide = a.findViewById(R.id.csl_guide_click).findViewById(R.id.rv_home_top);
        // Position 3 is picked in the guide's copy of the beats row. Once both guides are
        // confirmed, the tab's own adapter has moved its highlight from 0 to 3.
        click(guide.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_item_record));
        click(R.id.btn_guide_one_sure);
        click(R.id.btn_guide_two_sure);
        assertEquals(4, LitePal.findAll(HistoryGdInfo.class).size());
        assertEquals(Boolean.TRUE, a.gdFragment.adapter.selectedFlags.get(3));
        assertEquals(Boolean.FALSE, a.gdFragment.adapter.selectedFlags.get(0));
    }

    /** Android's order: the old screen pauses, the new one from the notification shows, then the old one goes. */
    @Test
    public void screenReopenedFromTheNotificationFollowsItsPlayersOnBothTabs() {
        PrefsStore.putBoolean("isInvisiblePlay", true);
        PrefsStore.putBoolean("isPro", true);
        start();
        click(R.id.rl_main_rhythm);
        run(500);
        click(a.zyFragment.cl_home_play);
        click(R.id.rl_main_beats);
        click(a.gdFragment.cl_home_play);
        ActivityController<Main2Activity> old = ctl.pause();
        // The notification's content intent opens a new screen while the old one is only paused.
        // The old screen is stopped and destroyed only after the new one has switched tabs,
        // matching the order in the method's comment.
        ctl = Robolectric.buildActivity(Main2Activity.class, shadowOf(notification().contentIntent).getSavedIntent()).setup();
        a = ctl.get();
        click(R.id.rl_main_rhythm);
        run(500);
        click(R.id.rl_main_beats);
        old.stop().destroy();
        click(a.gdFragment.cl_home_play);
        run(1500);
        assertTrue(playing());
        // After the old screen has gone, the new screen still follows the player: the button shows
        // bg_pasue while playing and the time moves.
        assertEquals(R.drawable.bg_pasue, shadowOf(a.gdFragment.cl_home_play.getBackground()).getCreatedFromResId());
        assertNotEquals("00:00", a.timeText);
        click(a.gdFragment.cl_home_play);
        click(R.id.rl_main_rhythm);
        click(a.zyFragment.cl_home_play);
        run(1500);
        assertTrue(a.zyFragment.isPlaying2());
        assertEquals(View.VISIBLE, a.zyFragment.tv_top_time.getVisibility());
        assertNotEquals("00:00", a.zyFragment.tv_top_time.getText().toString());
    }

    private void call(int state) {
        // setCallState reports the state and number to the listeners registered with the telephony
        // service.
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(state, "123");
        run(50);
    }

    @Test
    public void answeredCallPausesAndReturningRestartsWithThePlayCountAsBefore() {
        start();
        ctl.pause().stop().destroy();
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(a.getSystemService(TelephonyManager.class)).getEventFlags()); // a closed screen stops listening
        start();
        click(a.gdFragment.cl_home_play);
        // The play count is read after play has started. Resuming after the call must not count as
        // a new play.
        int count = PrefsStore.getInt("playCount", -1);
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(playing());
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        call(TelephonyManager.CALL_STATE_IDLE);
        // The call alone does not restart play. It starts again when the screen resumes after the
        // call is back to idle.
        ctl.pause().resume();
        run(50);
        assertTrue(playing());
        assertEquals(count, PrefsStore.getInt("playCount", -1));
    }

    @Test
    public void onlyRingingAndOffHookPause() {
        start();
        click(a.gdFragment.cl_home_play);
        // Idle leaves play running, and off-hook pauses it, just as ringing does in the test
        // above.
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing());
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(playing());
    }

    @Test
    public void leavingPausesUnlessBackgroundPlayIsOnAndVibrateSwitchShakesEachBeat() {
        start();
        click(a.gdFragment.cl_home_play);
        // With background play off, pausing the screen stops play and resuming starts it again.
        ctl.pause();
        assertFalse(playing());
        ctl.resume();
        run(50);
        assertTrue(playing());
        click(R.id.rl_main_setting);
        click(R.id.sb_play);
        // sb_play stores isInvisiblePlay and sb_shock stores isStressSchema. With both on, play
        // survives the pause and each beat vibrates.
        click(R.id.sb_shock);
        assertTrue(PrefsStore.getBoolean("isInvisiblePlay", false));
        assertTrue(PrefsStore.getBoolean("isStressSchema", false));
        ctl.pause();
        assertTrue(playing());
        run(1000);
        // getMilliseconds reports the length of the last vibration, which is 40 ms per beat here.
        assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void withoutBackgroundPlayNoNotificationStaysAndStartAtTheLimitOffersPlays() {
        start();
        click(a.gdFragment.cl_home_play);
        run(1000);
        // Without background play no notification is posted, even while playing.
        assertNull(notification());
        click(a.gdFragment.cl_home_play);
        click(R.id.rl_main_setting);
        click(R.id.sb_play);
        // Turning background play on posts the notification at once, while play is stopped.
        assertNotNull(notification());
        click(R.id.rl_main_beats);
        click(a.gdFragment.cl_home_play); // the last free play
        click(notificationView().findViewById(R.id.iv_notify_pause));
        assertFalse(playing());
        // After the last free play is paused, the pause button no longer starts play. The
        // notification shows its done text, and the screen offers btn_unlimited_time.
        click(notificationView().findViewById(R.id.iv_notify_pause));
        assertFalse(playing());
        assertEquals(View.VISIBLE, notificationView().findViewById(R.id.tv_notify_done).getVisibility());
        assertNotNull(a.findViewById(R.id.btn_unlimited_time));
    }
}
