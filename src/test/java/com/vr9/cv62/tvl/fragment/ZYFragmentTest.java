/*
 * Drives ZYFragment. Its beat mode plays through ProfessionService and its rhythm mode through
 * MetronomeService, and both share the bpm field of TickService. open binds all three services to
 * created instances, stores which tab to start on and lets the dial's delayed restore run. Tests
 * then tap rows, the mode dialog and the dial, and check the rows written to LitePal, tones from
 * ShadowToneGenerator, the columnar view's bar heights and private service fields read by
 * reflection. Clicks idle zero time, so timed checks move the clock only through explicit idle
 * calls.
 */
package com.vr9.cv62.tvl.fragment;

import static android.media.ToneGenerator.TONE_PROP_BEEP;
import static android.media.ToneGenerator.TONE_PROP_BEEP2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.GdService;
import com.vr9.cv62.tvl.service.MetronomeService;
import com.vr9.cv62.tvl.service.ProfessionService;
import com.vr9.cv62.tvl.service.TickService;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The rhythm tab (ZYFragment with ProfessionService for beat mode, MetronomeService for rhythm mode). */
@RunWith(RobolectricTestRunner.class)
// The columnar refresh compares System.currentTimeMillis: the app's clock follows the looper's.
@Config(instrumentedPackages = "com.vr9.cv62.tvl")
public class ZYFragmentTest {
    /**
     * B2 is the accented sound and B the plain one.
     */
    private static final int B2 = TONE_PROP_BEEP2, B = TONE_PROP_BEEP;

    /** Job: beat mode plays accents and stops; the dialog switches to rhythm mode, which plays the pattern's steps. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void beatModeAndRhythmModePlayAndStop() {
        Main2Activity a = open("gd");
        // Starting on "gd" leaves the rhythm tab unloaded until this click, which sets "loadZy".
        click(a.findViewById(R.id.rl_main_rhythm)); // the rhythm tab binds both services
        ZYFragment z = a.zyFragment;
        assertTrue(PrefsStore.getBoolean("loadZy", false));
        assertTrue(z.isServiceReady());

        tapRow(z.rv_home_top_beat, 3); // "4": four beats, the first accented
        List<HistoryInfo> rows = LitePal.findAll(HistoryInfo.class);
        assertEquals(4, rows.size());
        assertEquals(Arrays.asList(2, 1, 1, 1), tonesOf(rows));

        ShadowToneGenerator.reset();
        // Starting play shows the timer and the wave. It also stores a history record: schema "1"
        // for beat mode, the picked row 3 and the default 60 BPM.
        click(z.cl_home_play);
        assertTrue(z.professionService.isPlaying());
        assertEquals(View.VISIBLE, z.tv_top_time.getVisibility());
        assertEquals(View.VISIBLE, z.ww_wave.getVisibility());
        assertEquals(View.VISIBLE, a.columnar.getVisibility());
        HistoryRecord record = LitePal.findLast(HistoryRecord.class);
        assertEquals("1", record.getBeatsSchema());
        assertEquals("3", record.getSelect());
        assertEquals("60", record.getBpm());
        // bars sums every column's height: it is high on the beat, lower 500 ms later, and higher
        // again at the next beat 1000 ms in.
        int onBeat = bars(a);
        idle(500);
        int between = bars(a);
        assertTrue(between < onBeat); // bars fall between beats
        // Column 74 is the last of 75; a right edge within the width means no column is clipped.
        assertTrue(a.columnar.columnRects.get(74).right <= a.columnar.getWidth()); // all 75 columns fit
        idle(500);
        assertTrue(bars(a) > between); // and rise on the next one
        idle(2200); // the host's clock drifts a little per beat (prefs and database writes)
        // 500 + 500 + 2200 = 3200 ms at 60 BPM covers ticks at 0, 1, 2 and 3 s, which is one bar
        // of four.
        assertEquals(Arrays.asList(B2, B, B, B), tones());
        assertEquals("00:04", z.tv_top_time.getText().toString()); // the clock counts its first tick at the start

        click(z.cl_home_play);
        assertFalse(z.professionService.isPlaying());
        // Stopping also ends isPlaying2, hides the timer and the wave, and shows cl_top_pause.
        assertFalse(z.isPlaying2());
        assertEquals(View.INVISIBLE, z.tv_top_time.getVisibility());
        assertEquals(View.VISIBLE, z.cl_top_pause.getVisibility());
        assertEquals(View.INVISIBLE, z.ww_wave.getVisibility());

        // Rhythm page, second pattern (0,2,1,2: eighth notes), save.
        click(z.iv_change_mode);
        click(a.findViewById(R.id.tv_dialog_rhythm_title));
        click(a.findViewById(R.id.iv_mode_two));
        click(a.findViewById(R.id.iv_save2));
        assertTrue(PrefsStore.getBoolean("isPhy", false));
        assertEquals(View.VISIBLE, z.rv_home_top_rhy.getVisibility());
        // "rhythm_mode" holds the pattern's index, 1 for the second pattern.
        assertEquals(1, PrefsStore.getInt("rhythm_mode", -1));

        ShadowToneGenerator.reset();
        click(z.cl_home_play);
        assertTrue(z.metronomeService.isPlaying());
        assertFalse(z.professionService.isPlaying());
        // Rhythm mode records schema "0".
        assertEquals("0", LitePal.findLast(HistoryRecord.class).getBeatsSchema());
        idle(1600); // steps every 250 ms: beat, rest, sub-step, rest
        // 60 BPM split into 4 steps gives 250 ms each, so over 1600 ms steps fall at 0 through
        // 1500. Step 0 plays B2, rests are silent and step 1 plays B, then the next bar's 0 and 1
        // repeat this.
        assertEquals(Arrays.asList(B2, B, B2, B), tones());
        click(z.cl_home_play);
        assertFalse(z.metronomeService.isPlaying());
        assertEquals(View.VISIBLE, z.cl_top_pause.getVisibility());
    }

    /** The page opens with the stored dial and pattern; dragging the dial sets BPM = angle / 9 + 30 within 30..250. */
    @Test
    public void dialSetsBpmFromAngleAndPageRestoresStoredState() throws Exception {
        PrefsStore.putBoolean("aq8", true);
        // A stored 100 BPM restores the dial to (100 - 30) * 9 = 630°.
        PrefsStore.putInt("zyBPM", 100);
        PrefsStore.putBoolean("isPhy", true);
        PrefsStore.putInt("zySelect", 1);
        Main2Activity a = open("zy");
        ZYFragment z = a.zyFragment;
        assertEquals(630f, z.iv_rotation.getRotation(), 0.01f);
        assertEquals("100", z.tv_bpm.getText().toString());
        // isPhy with zySelect 1 restores rhythm mode on the second pattern, 0,2,1,2.
        assertEquals(Arrays.asList(0, 2, 1, 2), field(z.metronomeService, MetronomeService.class, "list"));

        // 720 / 9 + 30 = 110, which is Allegro; the value is written to prefs and to the shared
        // bpm field of both services.
        drag(z.iv_rotationview, 0, 90); // 630° + 90° = 720°
        assertEquals("110", z.tv_bpm.getText().toString());
        assertEquals("Allegro", z.tv_profession_prestissimo.getText().toString());
        assertEquals(110, PrefsStore.getInt("zyBPM", 0));
        assertEquals(110, field(z.metronomeService, TickService.class, "bpm"));
        assertEquals(110, field(z.professionService, TickService.class, "bpm"));
        assertEquals(720f, z.iv_rotation.getRotation(), 0.01f);

        // Turning anticlockwise through -810° does not take the dial below 0°, which reads 30.
        drag(z.iv_rotationview, 0, -90, -180, -270, -360, -450, -540, -630, -720, -810); // stops at 0°
        assertEquals("30", z.tv_bpm.getText().toString());
        // 10 / 9 + 30 = 31.1, cut to 31.
        drag(z.iv_rotationview, 0, 10); // 10° = 1.1 BPM, cut to 31
        assertEquals("31", z.tv_bpm.getText().toString());
        float[] round = new float[26];
        for (int i = 0; i < round.length; i++) round[i] = i * 90;
        // The 26 points reach 2250°, past 1980° = (250 - 30) * 9, so BPM stops at 250.
        drag(z.iv_rotationview, round); // far past 1980°
        assertEquals(250, PrefsStore.getInt("zyBPM", 0));
        assertEquals("Prestissimo", z.tv_profession_prestissimo.getText().toString());
    }

    @Test
    public void tempoNameBounds() {
        ZYFragment z = new ZYFragment();
        int[] bpm = {30, 40, 41, 45, 46, 55, 56, 65, 66, 69, 70, 72, 73, 77, 78, 83, 84, 85, 86, 97,
                98, 109, 110, 132, 133, 140, 141, 150, 151, 167, 168, 177, 178, 500, 501};
        String[] name = {"Grave", "Grave", "Lento", "Lento", "Largo", "Larghetto", "Adagio", "Adagio",
                "Adagietto", "Adagietto", "Andante moderato", "Andante moderato", "Andante", "Andante",
                "Andantino", "Andantino", "Marcia moderato", "Marcia moderato", "Moderato", "Moderato",
                "Allegretto", "Allegretto", "Allegro", "Allegro", "Vivace", "Vivace", "Vivacissimo",
                "Vivacissimo", "Allegrissimo", "Allegrissimo", "Presto", "Presto", "Prestissimo",
                "Prestissimo", "Grave"};
        // Neighbouring pairs bracket each name's bounds. This table is finer than GdFragment's,
        // with Largo at 46 and names such as Marcia moderato.
        for (int i = 0; i < bpm.length; i++) assertEquals("bpm " + bpm[i], name[i], z.tempoName(bpm[i]));
    }

    /** Beat mode: k gives k + 1 rows (first tone 2 unless k is 0); rhythm mode: the ten patterns, rhythmMode = length. */
    @Test
    public void selectItemWritesBeatRowsAndRhythmPatterns() throws Exception {
        ZYFragment z = open("zy").zyFragment;
        z.selectItem(0, false);
        // Beat mode: 0 gives one plain row; 15 gives 16 rows numbered up to "15", with the first
        // accented.
        assertEquals(Arrays.asList(1), tonesOf(LitePal.findAll(HistoryInfo.class)));
        z.selectItem(15, false);
        List<HistoryInfo> rows = LitePal.findAll(HistoryInfo.class);
        assertEquals(16, rows.size());
        assertEquals("15", rows.get(15).getNum());
        assertEquals(Arrays.asList(2, 1, 1), tonesOf(rows).subList(0, 3));
        // The beat service's private list holds one entry per row.
        assertEquals(16, ((List<?>) field(z.professionService, ProfessionService.class, "list")).size());

        z.selectRhythmMode(0);
        // Each string lists a pattern's steps in order. Its length is stored as "rhythmMode" and
        // its index as "rhythm_mode".
        String[] patterns = {"0222", "0212", "0111", "0221", "0122", "0121", "0211", "0112", "011", "011111"};
        for (int i = 0; i < patterns.length; i++) {
            z.selectItem(i, false);
            List<?> list = (List<?>) field(z.metronomeService, MetronomeService.class, "list");
            StringBuilder s = new StringBuilder();
            for (Object step : list) s.append(step);
            assertEquals(patterns[i], s.toString());
            assertEquals(patterns[i].length(), PrefsStore.getInt("rhythmMode", 0));
            assertEquals(i, PrefsStore.getInt("rhythm_mode", -1));
        }
    }

    /** Step 0 is the accented beat (and vibrates), 1 a plain sub-step, 2 a rest; the beat is split into equal steps. */
    @Test
    public void stepValuesAreBeatSubStepAndRest() {
        // With this flag set the beat step vibrates, as asserted below.
        PrefsStore.putBoolean("isStressSchema", true);
        MetronomeService s = Robolectric.buildService(MetronomeService.class).create().get();
        s.setEmphasisList(Arrays.asList(0, 1, 2));
        // 60 BPM split into three steps gives 1000 / 3 = 333 ms each: the beat is at 0, the
        // sub-step at 333, the rest at 666 and the next beat at 999.
        s.setBpm(60);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ShadowToneGenerator.reset();
        s.play();
        // idle(0) runs what is due now, here the first step.
        idle(0);
        assertTrue(shadowOf(vibrator).isVibrating());
        idle(333);
        assertFalse(shadowOf(vibrator).isVibrating()); // the sub-step does not vibrate
        idle(700); // rest at 666 ms, next beat at 999 ms
        assertEquals(Arrays.asList(B2, B, B2), tones());
        // After pause, one more second adds no tone.
        s.pause();
        idle(1000);
        assertEquals(3, tones().size());
    }

    /** Mid-play, a trial user's row tap and mode button open the playing dialog; a pro user's save hands playback over. */
    @Test
    public void midPlayChangeBlockedForTrialUserAndHandedOverForPro() {
        Main2Activity a = open("zy");
        ZYFragment z = a.zyFragment;
        click(z.cl_home_play);
        // A trial user is now playing the default single-beat row.
        assertTrue(z.isPlaying2());

        tapRow(z.rv_home_top_beat, 2);
        // The refused tap parks "pqw" as "2" and the row in "clickItem", and opens the playing
        // dialog. The one row, the row's flag and "zySelect" stay unchanged.
        assertEquals("2", PrefsStore.getString("pqw", ""));
        assertEquals(2, PrefsStore.getInt("clickItem", -1));
        assertNotNull(a.findViewById(R.id.btn_unlimited_time)); // the playing dialog
        assertEquals(1, LitePal.findAll(HistoryInfo.class).size());
        assertFalse(z.beatAdapter.selectedFlags.get(2));
        assertEquals(0, PrefsStore.getInt("zySelect", -1));
        click(z.iv_change_mode);
        // The mode button is refused the same way, with "pqw" set to "1": no mode dialog opens,
        // and play goes on.
        assertEquals("1", PrefsStore.getString("pqw", ""));
        assertNull(a.findViewById(R.id.iv_save2));
        assertTrue(z.professionService.isPlaying());

        PrefsStore.putBoolean("isPro", true);
        click(z.iv_change_mode);
        click(a.findViewById(R.id.tv_dialog_rhythm_title));
        click(a.findViewById(R.id.iv_mode_three));
        click(a.findViewById(R.id.iv_save2));
        // 500 ms lets the hand-over finish: the beat service stops, the rhythm service plays, and
        // isPlaying2 stays true.
        idle(500);
        assertFalse(z.professionService.isPlaying());
        assertTrue(z.metronomeService.isPlaying());
        assertTrue(z.isPlaying2());

        click(z.iv_change_mode);
        click(a.findViewById(R.id.tv_dialog_beats_title));
        click(a.findViewById(R.id.iv_mode_5));
        click(a.findViewById(R.id.iv_save2));
        // Switching back to beats with five per bar hands play back to the beat service and writes
        // five rows.
        assertTrue(z.professionService.isPlaying());
        assertFalse(z.metronomeService.isPlaying());
        assertEquals(5, LitePal.findAll(HistoryInfo.class).size());
    }

    /** A rhythm record played from history before the tab loaded is parked, then replayed once both services bind. */
    @Test
    public void parkedHistoryRequestReplaysWhenServicesBind() throws Exception {
        Main2Activity a = open("gd");
        assertFalse(PrefsStore.getBoolean("loadZy", true));
        HistoryRecord r = new HistoryRecord();
        r.setBeatsSchema("0");
        r.setBpm("90");
        r.setSelect("1");
        // The rhythm tab has not loaded, so the record cannot play yet. 100 ms lets the tab load,
        // both services bind and "needPlay" clear, and the record then plays at 90 BPM on pattern
        // 1.
        a.playHistoryRecord(r, false);
        idle(100);
        ZYFragment z = a.zyFragment;
        assertTrue(PrefsStore.getBoolean("loadZy", false));
        assertFalse(PrefsStore.getBoolean("needPlay", true));
        assertTrue(z.metronomeService.isPlaying());
        assertEquals("90", z.tv_bpm.getText().toString());
        assertEquals(Arrays.asList(0, 2, 1, 2), field(z.metronomeService, MetronomeService.class, "list"));
    }

    private static Main2Activity open(String intoType) {
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        bind(GdService.class);
        bind(ProfessionService.class);
        bind(MetronomeService.class);
        PrefsStore.putString("intoType", intoType);
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(700); // binding, then the dial's restore at 50 and 600 ms
        return a;
    }

    private static void bind(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type).create().get();
        // Any bindService with an intent for this class connects to the created instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void click(View v) {
        v.performClick();
        // idle(0) runs only tasks due now and leaves the clock where it is.
        idle(0);
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Throws if the row at that position is not laid out.
        click(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item_record));
    }

    /** Drags a finger round the dial's centre through the given angles (degrees, clockwise on screen). */
    private static void drag(View dial, float... angles) {
        // Each point sits 100 px from the dial's centre at its angle, and screen y grows downward,
        // so rising angles turn clockwise. The loop sends one more event than there are angles:
        // DOWN at the first angle, MOVE at each later one and UP repeating the last. All events
        // carry time t.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= angles.length; i++) {
            float a = (float) Math.toRadians(angles[Math.min(i, angles.length - 1)]);
            float x = dial.getWidth() / 2f + 100 * (float) Math.cos(a), y = dial.getHeight() / 2f + 100 * (float) Math.sin(a);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == angles.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        idle(0);
    }

    private static List<Integer> tones() {
        List<Integer> types = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) types.add(tone.type());
        return types;
    }

    private static List<Integer> tonesOf(List<HistoryInfo> rows) {
        List<Integer> tones = new ArrayList<>();
        for (HistoryInfo row : rows) tones.add(row.getTone());
        return tones;
    }

    private static int bars(Main2Activity a) {
        int sum = 0;
        // The sum of maxH over all columns gives one number for how high the bars are.
        for (int h : a.columnar.maxH) sum += h;
        return sum;
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on type itself, so an inherited field such as
        // bpm must be read through TickService.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
