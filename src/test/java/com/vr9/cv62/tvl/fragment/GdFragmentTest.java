/*
 * Runs GdFragment inside a Main2Activity reached the way a new user gets there, with the one
 * GdService created in setUp answering every bind. Helpers idle the main looper by fixed amounts
 * so tick timers fire in order. They also read played tones from ShadowToneGenerator's shared
 * list, find visible texts in the window for dialog checks and replay finger drags on seek bars.
 * The tests cover the play path with accents and history, the 30..250 BPM bounds with their seek
 * progress and interval, tempo changes while playing, beats-per-bar rows and the trial counter.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.FirstActivity;
import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryGdInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.GdService;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The beats metronome (GdFragment + GdService) as Main2Activity runs it. Host settings: the bound
 * GdService is handed to Robolectric for its intent (the beats tab binds only it), and the
 * Choreographer is paused (otherwise every frame of the pendulum swing advances the clock and
 * idling never ends).
 */
@RunWith(RobolectricTestRunner.class)
public class GdFragmentTest {
    /**
     * The first beat of a bar plays ACCENT and the rest play PLAIN, as the tone lists below
     * expect.
     */
    static final int ACCENT = ToneGenerator.TONE_PROP_BEEP2, PLAIN = ToneGenerator.TONE_PROP_BEEP;
    /**
     * This is the instance whose binder setUp registers; tests compare it by identity with the
     * fragment's service.
     */
    GdService service;
    Main2Activity activity;
    /**
     * Set by open from the activity, once binding has had time to connect.
     */
    GdFragment gd;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.buildService(GdService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService with an intent for GdService now connects to this instance, so
        // gd.service is the same object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, GdService.class),
                new ComponentName(app, GdService.class), service.onBind(null));
        // Played tones are kept in a static list; clearing it makes tones() cover only this test.
        ShadowToneGenerator.reset();
    }

    /** As a new user: FirstActivity's start button opens Main2Activity on the beats tab. */
    void open() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.tv_start).performClick();
        // Launching with the intent FirstActivity started carries whatever extras it set.
        activity = Robolectric.buildActivity(Main2Activity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // 100 ms lets the service connection and fragment setup run before gdFragment is read.
        idle(100);
        gd = activity.gdFragment;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void click(View v) {
        v.performClick();
        // 20 ms lets the work posted by the click run and moves the clock a little, so consecutive
        // clicks do not fall on the same instant.
        idle(20);
    }

    void tapBeats(int k) {
        // A view holder exists only for a position already laid out; otherwise
        // findViewHolderForAdapterPosition returns null and this throws.
        click(gd.rv_home_top.findViewHolderForAdapterPosition(k).itemView.findViewById(R.id.ll_item_record));
    }

    static List<Integer> tones() {
        List<Integer> types = new ArrayList<>();
        for (ShadowToneGenerator.Tone t : ShadowToneGenerator.getPlayedTones()) types.add(t.type());
        return types;
    }

    static boolean shows(View v, String text) {
        // A matching text decides only for its own view: if it is hidden, the result is false and
        // the search goes on among later siblings.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v.isShown();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    boolean dialog(String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Drags the bar from its start to past its end, as a finger does. */
    static void drag(View bar) {
        // Ending 5 px past the width makes the bar clamp at its maximum instead of landing near
        // it.
        drag(bar, 1, bar.getWidth() + 5);
    }

    static void drag(View bar, float fromX, float toX) {
        // All three events share down time t and are 10 ms apart, at half the bar's height so they
        // land on the track.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void playTicksWithAccentsAndStops() {
        open();
        // This screen size selects fragment_gd; the default size used by the other tests gets
        // fragment_gd_duan.
        assertEquals(R.layout.fragment_gd, gd.getLayoutId());
        assertSame(service, gd.service);
        // Position 3 picks four beats per bar, so one accent is followed by three plain beats.
        tapBeats(3);
        click(gd.cl_home_play);
        assertTrue(service.isPlaying());
        assertEquals(R.mipmap.icon_pause, shadowOf(gd.iv_rhythm_play.getDrawable()).getCreatedFromResId());
        Animation swing = gd.csl_seekbar.getAnimation();
        assertNotNull(swing);
        // The elapsed text counts the first tick at the start, so it reads 00:01 at once and 00:02
        // one beat later; the swing animation is replaced on each beat.
        assertEquals("00:01", activity.timeText);
        idle(1000);
        assertEquals("00:02", activity.timeText);
        assertNotSame(swing, gd.csl_seekbar.getAnimation());
        idle(3000);
        List<Integer> expected = new ArrayList<>();
        for (int t : new int[]{ACCENT, PLAIN, PLAIN, PLAIN, ACCENT}) expected.add(t);
        // At the default 60 BPM a tick falls each second. Ticks at 0, 1, 2, 3 and 4 s give five
        // tones, and the fifth starts bar two with an accent.
        assertEquals(expected, tones());
        HistoryRecord record = LitePal.findAll(HistoryRecord.class).get(0);
        assertEquals("2", record.getBeatsSchema());
        // Starting play also stores a history record with schema "2" for this tab, and the history
        // list shows it.
        assertEquals("6032", record.getIdq());
        RecyclerView history = activity.findViewById(R.id.rv_history);
        assertEquals(1, history.getAdapter().getItemCount());

        click(gd.cl_home_play);
        assertFalse(service.isPlaying());
        assertEquals(R.mipmap.icon_play, shadowOf(gd.iv_rhythm_play.getDrawable()).getCreatedFromResId());
        assertEquals("00:00", activity.timeText);
        // Once stopped, three more seconds add no tone.
        idle(3000);
        assertEquals(5, tones().size());
    }

    @Test
    public void tempoNamesAtTheirBounds() {
        GdFragment gd = new GdFragment();
        int[] bpm = {30, 40, 41, 55, 56, 60, 65, 66, 97, 98, 100, 109, 110, 120, 132, 133, 177, 178, 250};
        String[] name = {"Grave", "Grave", "Lento", "Larghetto", "Adagio", "Adagio", "Adagio", "Adagietto", "Moderato",
                "Allegretto", "Allegretto", "Allegretto", "Allegro", "Allegro", "Allegro", "Vivace", "Presto",
                "Prestissimo", "Prestissimo"};
        // Each neighbouring pair brackets a boundary: for example 40 is Grave and 41 Lento, 97 is
        // Moderato and 98 Allegretto.
        for (int i = 0; i < bpm.length; i++) assertEquals("bpm " + bpm[i], name[i], gd.getTempoName(bpm[i]));
    }

    @Test
    public void bpmButtonsStopAtThirtyAnd250() {
        open();
        assertEquals(R.layout.fragment_gd_duan, gd.getLayoutId());
        gd.setBpm(31);
        click(gd.iv_bpm_down);
        assertEquals("30", gd.tv_bpm.getText().toString());
        assertEquals("Grave", gd.tv_profession_prestissimo.getText().toString());
        // Seek progress runs backwards as 250 - BPM: 30 gives 220 and 250 gives 0. The interval is
        // 60000 / BPM ms, so 2000 at 30 and 240 at 250.
        assertEquals(220, gd.seek_bar.getProgress());
        assertEquals(2000L, PrefsStore.getLong("gdInterval", 0));
        click(gd.iv_bpm_down);
        // At 30 the down button only toasts; BPM and its text stay as they are.
        assertEquals("BPM已经最低了", ShadowToast.getTextOfLatestToast());
        assertEquals(30, PrefsStore.getInt("gdBPM", 0));
        assertEquals("30", gd.tv_bpm.getText().toString());

        gd.setBpm(249);
        click(gd.iv_bpm_up);
        assertEquals("250", gd.tv_bpm.getText().toString());
        assertEquals("Prestissimo", gd.tv_profession_prestissimo.getText().toString());
        assertEquals(0, gd.seek_bar.getProgress());
        assertEquals(240L, PrefsStore.getLong("gdInterval", 0));
        click(gd.iv_bpm_up);
        assertEquals("BPM已经最高了", ShadowToast.getTextOfLatestToast());
        assertEquals(250, PrefsStore.getInt("gdBPM", 0));
    }

    @Test
    public void tempoWhilePlaying_trialUserIsStopped_proUserRetimesTheService() {
        open();
        click(gd.cl_home_play);
        click(gd.iv_bpm_up);
        // For a trial user, a tempo change while playing opens the playing dialog and changes
        // nothing: BPM stays 60, the interval stays 1000 ms, and csl_seek_none shows.
        assertTrue(dialog("试用播放中"));
        assertEquals(60, PrefsStore.getInt("gdBPM", 0));
        assertEquals(1000L, PrefsStore.getLong("gdInterval", 0));
        assertEquals(View.VISIBLE, gd.csl_seek_none.getVisibility());
        // This click stops play before the pro part of the test.
        click(gd.cl_home_play);

        PrefsStore.putBoolean("isPro", true);
        click(gd.cl_home_play);
        click(gd.iv_bpm_up);
        assertEquals(61, PrefsStore.getInt("gdBPM", 0));
        // 60000 / 61 = 983.6, cut to 983.
        assertEquals(983L, PrefsStore.getLong("gdInterval", 0));
        drag(gd.seekbar);
        // Dragging seekbar to its end moves seek_bar with it: progress 220, so 250 - 220 = 30 BPM.
        assertEquals(220, gd.seekbar.getProgress());
        assertEquals(220, gd.seek_bar.getProgress());
        assertEquals("30", gd.tv_bpm.getText().toString());
        assertEquals(30, PrefsStore.getInt("gdBPM", 0));
        assertEquals(2000L, PrefsStore.getLong("gdInterval", 0));
        idle(1000);
        int before = tones().size();
        idle(4000);
        // At 30 BPM ticks are 2000 ms apart, so 4000 ms adds exactly two; the running service took
        // the new interval.
        assertEquals(before + 2, tones().size());
        drag(gd.seek_bar, gd.seek_bar.getWidth() - 1, -5); // the pendulum's own bar, to 250 BPM
        assertEquals("250", gd.tv_bpm.getText().toString());
        assertEquals(240L, PrefsStore.getLong("gdInterval", 0));
    }

    @Test
    public void beatsPerBarRowsAndTones() {
        open();
        tapBeats(2);
        List<HistoryGdInfo> rows = LitePal.findAll(HistoryGdInfo.class);
        assertEquals(3, rows.size());
        // Position 2 gives three rows: the first is accented (tone 2) and the others are plain
        // (tone 1).
        assertEquals(2, rows.get(0).getTone());
        assertEquals(1, rows.get(2).getTone());
        assertEquals(2, PrefsStore.getInt("gdSelect", 0));
        View cell = gd.rv_home_top.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_home_top_num).getVisibility());
        View first = gd.rv_home_top.findViewHolderForAdapterPosition(0).itemView;
        // Only the selected cell shows its count label; the first cell's label stays INVISIBLE.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_home_top_num).getVisibility());

        // selectItem(k) rewrites the rows as k + 1. A single beat has no accent, and 15 gives 16
        // rows numbered up to "15".
        gd.selectItem(0, true);
        rows = LitePal.findAll(HistoryGdInfo.class);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getTone());
        gd.selectItem(15, true);
        rows = LitePal.findAll(HistoryGdInfo.class);
        assertEquals(16, rows.size());
        assertEquals(2, rows.get(0).getTone());
        assertEquals("15", rows.get(15).getNum());

        // A trial user's pick while playing is refused and parked; a history pick (isRC false) applies.
        click(gd.cl_home_play);
        tapBeats(1);
        assertTrue(dialog("试用播放中"));
        assertEquals(16, LitePal.findAll(HistoryGdInfo.class).size());
        // The refused pick is kept in "clickItem", and the 16 rows stay.
        assertEquals(1, PrefsStore.getInt("clickItem", 0));
        gd.selectItem(3, false);
        // With isRC false the pick applies at once, even while playing: 3 gives four rows.
        assertEquals(4, LitePal.findAll(HistoryGdInfo.class).size());
    }

    @Test
    public void hintShowsOnePlayFewerOnceABeatsPlayStops() {
        open();
        assertEquals("还有2次使用，马上去升级 >", gd.tv_times.getText().toString());
        click(gd.cl_home_play);
        click(gd.cl_home_play);
        assertFalse(service.isPlaying());
        // The start counted 3 up to 4, so after the stop the hint drops to one play left.
        assertEquals("还有1次使用，马上去升级 >", gd.tv_times.getText().toString());
    }

    @Test
    public void trialStartsAreCountedUntilTheUsedUpDialog() {
        open();
        // A new install starts at 3 of the ad limit 5 ("getAd"): two free starts.
        assertTrue(gd.isPlayAllowed());
        // isPlayAllowed only checks: at 3 of 5 it is true, and the count stays 3.
        assertEquals(3, PrefsStore.getInt("playCount", -1));
        click(gd.cl_home_play);
        assertEquals(4, PrefsStore.getInt("playCount", -1));
        // While this play runs, canPlay answers true and the count stays 4.
        assertTrue(gd.canPlay());
        assertEquals(4, PrefsStore.getInt("playCount", -1));
        click(gd.cl_home_play);
        click(gd.cl_home_play);
        click(gd.cl_home_play);
        // Stop, start (counted as 5), stop.
        assertEquals(5, PrefsStore.getInt("playCount", -1));
        assertFalse(gd.isPlayAllowed());
        assertFalse(gd.canPlay());
        click(gd.cl_home_play);
        assertFalse(service.isPlaying());
        // At 5 the start is refused, and the used-up dialog shows instead.
        assertTrue(dialog("今日免费次数已用完"));
        assertEquals(5, PrefsStore.getInt("playCount", -1));

        // Without the ad grant the limit is "initTime" (default 2); pro users are never counted.
        PrefsStore.putBoolean("getAd", false);
        PrefsStore.putInt("playCount", 1);
        assertTrue(gd.canPlay());
        assertFalse(gd.canPlay());
        // From 1 with a limit of 2, the first call counts to 2 and the second refuses; for a pro
        // user the call then passes without counting.
        assertEquals(2, PrefsStore.getInt("playCount", -1));
        PrefsStore.putBoolean("isPro", true);
        assertTrue(gd.canPlay());
        assertTrue(gd.isPlayAllowed());
        assertEquals(2, PrefsStore.getInt("playCount", -1));
    }
}
