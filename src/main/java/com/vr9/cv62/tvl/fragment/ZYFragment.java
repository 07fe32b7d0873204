/*
 * Runs a metronome screen over two bound services: ProfessionService plays beat mode from LitePal
 * HistoryInfo accent rows, MetronomeService plays rhythm mode from fixed emphasis lists, and
 * phyMode picks which one the controls address. onStart binds ProfessionService, whose connection
 * callback binds MetronomeService through the same ServiceConnection; only that second callback
 * makes isServiceReady true. The tempo is kept in PrefsStore as "zyBPM" and pushed to both
 * services by the dial and play paths. Starting playback posts three self-reposting Handler tasks
 * and logs a HistoryRecord; stopping removes the tasks, and a bottom dialog changes mode and
 * pattern through selectItem.
 */
package com.vr9.cv62.tvl.fragment;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.MetronomeService;
import com.vr9.cv62.tvl.service.ProfessionService;
import com.vr9.cv62.tvl.wighet.RotationImageView;
import com.vr9.cv62.tvl.wighet.RotationListener;
import com.vr9.cv62.tvl.wighet.WaterWave;

import app.ui.adapter.RhythmIconAdapter;
import app.ui.adapter.TopNumberAdapter;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * 节拍Fragment
 */
public class ZYFragment extends BaseFragment implements ServiceConnection, ProfessionService.ProfessionTickListener, MetronomeService.MetronomeTickListener {

    @BindView(R.id.rv_home_top_beat)
    public RecyclerView rv_home_top_beat;
    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ll_times)
    public LinearLayout ll_times;
    @BindView(R.id.csl_seek_none)
    public ConstraintLayout csl_seek_none;
    @BindView(R.id.iv_rotation)
    public ImageView iv_rotation;

    /**
     * The dial the user turns. Its RotationListener, set in finishCreateView, turns the angle into
     * a BPM, and iv_rotation is a second image rotated to the same angle so both stay in step.
     */
    @BindView(R.id.iv_rotationview)
    public RotationImageView iv_rotationview;
    @BindView(R.id.cl_home_play)
    public ConstraintLayout cl_home_play;
    @BindView(R.id.iv_rhythm_play)
    public ImageView iv_rhythm_play;
    @BindView(R.id.cl_top_pause)
    public ConstraintLayout cl_top_pause;
    @BindView(R.id.tv_time_bottom)
    public TextView tv_time_bottom;
    /**
     * Shows the tempo term returned by tempoName for the current BPM. The field name differs from
     * its view id tv_classic_prestissimo, so search by id when changing the layout.
     */
    @BindView(R.id.tv_classic_prestissimo)
    public TextView tv_profession_prestissimo;
    @BindView(R.id.tv_top_time)
    public TextView tv_top_time;
    @BindView(R.id.iv_change_mode)
    public ImageView iv_change_mode;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    /**
     * Wave view shown only while playing. waterTask redraws it every 50 ms, and setStress is
     * called from clockTask on alternate ticks, from startPlaybackWithRecord once, and from
     * stopPlayback after it is hidden.
     */
    @BindView(R.id.ww_wave)
    public WaterWave ww_wave;
    @BindView(R.id.rv_home_top_rhy)
    public RecyclerView rv_home_top_rhy;

    /**
     * beatAdapter fills rv_home_top_beat for beat mode and rhythmAdapter fills rv_home_top_rhy for
     * rhythm mode. Only one strip is visible at a time, chosen by phyMode, and both adapters are
     * created in finishCreateView.
     */
    public TopNumberAdapter beatAdapter;
    public RhythmIconAdapter rhythmAdapter;
    /**
     * Last BPM computed by the dial listener as rotation / 9 + 30. Other paths read the tempo from
     * the "zyBPM" pref instead, so this field only matters inside the dial callback.
     */
    public int bpmValue;
    /**
     * Assigned in the second onServiceConnected callback and used for rhythm mode. It stays null
     * until MetronomeService connects, which is why isServiceReady checks it.
     */
    public MetronomeService metronomeService;
    /**
     * Assigned in the first onServiceConnected callback, before MetronomeService is even bound, so
     * under this binding order it is already set whenever isServiceReady returns true.
     */
    public ProfessionService professionService;
    /**
     * True once MetronomeService has connected and false again after onServiceDisconnected.
     * Together with metronomeService it forms isServiceReady.
     */
    public boolean serviceBound;
    /**
     * Loaded from "isPhy" in finishCreateView and rewritten by selectBeatMode, selectRhythmMode
     * and the dialog's save button. True routes play, pause and selection to MetronomeService and
     * shows the rhythm strip; false routes them to ProfessionService and the beat strip.
     */
    public boolean phyMode;//是否为普通节拍器
    /**
     * Latest copy of all HistoryInfo rows, reloaded before beat-mode playback and handed to
     * ProfessionService as its emphasis list. selectItem is the code here that rewrites those
     * rows.
     */
    public List<HistoryInfo> historyInfos;
    /**
     * Rhythm-mode emphasis patterns used by selectItem for positions 0 to 9, one entry per beat,
     * each starting with 0. mList1 to mList8 hold four entries, mList9 three and mList10 six,
     * matching the "rhythmMode" values 4, 3 and 6 that selectItem stores alongside them.
     */
    public List<Integer> mList1 = new ArrayList<>(Arrays.asList(0, 2, 2, 2));
    public List<Integer> mList2 = new ArrayList<>(Arrays.asList(0, 2, 1, 2));
    public List<Integer> mList3 = new ArrayList<>(Arrays.asList(0, 1, 1, 1));
    public List<Integer> mList4 = new ArrayList<>(Arrays.asList(0, 2, 2, 1));
    public List<Integer> mList5 = new ArrayList<>(Arrays.asList(0, 1, 2, 2));
    public List<Integer> mList6 = new ArrayList<>(Arrays.asList(0, 1, 2, 1));
    public List<Integer> mList7 = new ArrayList<>(Arrays.asList(0, 2, 1, 1));
    public List<Integer> mList8 = new ArrayList<>(Arrays.asList(0, 1, 1, 2));
    public List<Integer> mList9 = new ArrayList<>(Arrays.asList(0, 1, 1));
    public List<Integer> mList10 = new ArrayList<>(Arrays.asList(0, 1, 1, 1, 1, 1));
    /**
     * True between a start method and stopPlayback or resetPlayback. It follows the screen state,
     * not the services, and it is what selectItem and the mode button check to block limited users
     * while playing.
     */
    public boolean playing;
    /**
     * Position in the active strip, loaded from "zySelect". selectItem updates it, and
     * showRhythmDialog copies it into selectedRhythm or selectedBeat to preselect the current
     * choice.
     */
    public int selectedIndex = 0;
    /**
     * Zeroed by stopPlayback, resetPlayback, pausePlayback and beat-mode selectItem;
     * pauseKeepingBeat keeps it.
     */
    public int elapsedSeconds = 0;

    /**
     * Choices pending inside the rhythm dialog. Both are reset each time the dialog opens and are
     * applied only by its save button; closing the dialog otherwise discards them.
     */
    public int selectedRhythm = 0;
    public int selectedBeat = 0;

    /**
     * Queue that runs clockTask; removeCallbacks on this handler is the only way the clock chain
     * stops besides the fragment detaching.
     */
    public Handler uiHandler = new Handler();
    /**
     * Once a second advances elapsedSeconds, writes it to tv_top_time and to the activity's time
     * text, refreshes notification 0, and toggles the "wzaa" pref so ww_wave gets a stress on
     * alternate ticks.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting once the fragment is detached, so the chain ends there and
            // requireActivity below is never called on a detached fragment.
            if (!isAdded()) {
                return;
            }
            // elapsedSeconds counts ticks of this 1000 ms task, so it holds seconds since playback
            // started.
            elapsedSeconds++;
            tv_top_time.setText(AppConfig.formatTime(elapsedSeconds));
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
            ((Main2Activity) requireActivity()).updateNotification(0);
            // Example: starting with "wzaa" false, tick 1 sets it true, tick 2 finds it true, sets
            // it false and calls setStress, tick 3 sets it true again. The flag lives in
            // PrefsStore, so its phase carries over from one playback run to the next.
            if (PrefsStore.getBoolean("wzaa", false)) {
                PrefsStore.putBoolean("wzaa", false);
                if (ww_wave != null) {
                    ww_wave.setStress();
                }
            } else {
                PrefsStore.putBoolean("wzaa", true);
            }
            // The task reposts itself. Only removeCallbacks in stopPlayback, resetPlayback,
            // pauseKeepingBeat and onDestroy ends it. Post it only when no chain is queued,
            // because a second post starts a parallel chain that advances elapsedSeconds twice a
            // second.
            uiHandler.postDelayed(this, 1000);
        }
    };
    /**
     * System.currentTimeMillis of the last columnar refresh; columnarTask compares the current
     * time against it.
     */
    public long lastColumnarTime = 0;
    public Handler columnarHandler = new Handler();
    /**
     * Refreshes the activity's columnar view through setWaveData and reposts every 50 ms. Both
     * start methods post it, and stopPlayback, resetPlayback and onDestroy remove it.
     */
    public Runnable columnarTask = new Runnable() {
        @Override
        public void run() {
            // A detached fragment returns here without reposting, ending the chain before
            // requireContext could throw.
            if (!isAdded()) {
                return;
            }
            // When the activity has no columnar view the refresh is skipped but the repost at the
            // end still runs, so the task keeps polling until one exists or the task is removed.
            if (((Main2Activity) requireContext()).columnar != null) {
                // With 50 ms between posts the gap is normally far above 6 ms; a run that does
                // land within 6 ms of the last refresh returns before the repost at the end.
                if (System.currentTimeMillis() - lastColumnarTime < 6) {
                    return;  // 未到刷新间隔，直接跳过
                }
                ((Main2Activity) requireContext()).columnar.setWaveData();
                lastColumnarTime = System.currentTimeMillis();
            }
            columnarHandler.postDelayed(this, 50);  // 50ms触发一次
        }
    };
    public Handler waterHandler = new Handler();
    /**
     * Recomputes ww_wave's wave data and redraws it every 50 ms while playing. The null check ends
     * the chain once either the view field or the handler field is null.
     */
    public Runnable waterTask = new Runnable() {
        @Override
        public void run() {
            if (ww_wave==null||waterHandler==null){
                return;
            }
            ww_wave.setWaterInfos();
            ww_wave.invalidate();
            waterHandler.postDelayed(this, 50);
        }
    };
    /**
     * Beat index last reported through the service tick callbacks onTick and onBeatIndexChanged.
     */
    public int currentBeat = 0;


    /**
     * Layout resource handed to BaseFragment for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_zy;
    }

    /**
     * Prepares the bound view: shows the strip of the saved mode, attaches both adapters, wires
     * the BPM dial, and restores the saved tempo, dial angle, usage banner and strip scroll. It
     * makes no service calls itself; the services connect after onStart binds them.
     */
    @Override
    public void finishCreateView(Bundle state) {
        // phyMode and selectedIndex must be read before the visibility and scroll steps below,
        // which branch on them.
        phyMode = PrefsStore.getBoolean("isPhy", false);
        selectedIndex = PrefsStore.getInt("zySelect", 0);
        if (phyMode) {
            rv_home_top_rhy.setVisibility(View.VISIBLE);
            rv_home_top_beat.setVisibility(View.INVISIBLE);
        } else {
            rv_home_top_rhy.setVisibility(View.INVISIBLE);
            rv_home_top_beat.setVisibility(View.VISIBLE);
        }


        // Both adapters exist only from here on; selectBeatMode, selectRhythmMode and the dialog's
        // save button use them without a null check, so they rely on this method having run.
        beatAdapter = new TopNumberAdapter(requireContext());
        rv_home_top_beat.setAdapter(beatAdapter);
        rhythmAdapter = new RhythmIconAdapter(requireContext());
        rv_home_top_rhy.setAdapter(rhythmAdapter);
        // addScaleTouch is applied to the mode button and the play button.
        addScaleTouch(iv_change_mode);
        addScaleTouch(cl_home_play);


        // onRotationUpListener is left empty, so lifting the finger adds nothing; every BPM change
        // happens in onRotationListener while the dial turns.
        iv_rotationview.setRotationListener(new RotationListener() {
            @Override
            public void onRotationUpListener(float rotation) {
            }

            @Override
            public void onRotationListener(float rotation) {

                // Maps the angle to a tempo at 9 degrees per BPM above 30: rotation 270 gives 270
                // / 9 + 30 = 60, and 275 truncates to the same 60. The restore below uses the
                // inverse, (bpm - 30) * 9.
                bpmValue= (int) (rotation/9)+30;

                if (iv_rotation != null) {
                    iv_rotation.setRotation(rotation);
                }
                // The label, pref and service updates run only when both services exist, so
                // turning the dial before binding finishes moves the images but leaves "zyBPM" and
                // the label unchanged.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    if (metronomeService!=null&&professionService!=null){
                        if (tv_bpm!=null){

                            tv_bpm.setText(bpmValue+"");
                            // tempoName supplies the term, e.g. 60 gives Adagio.
                            tv_profession_prestissimo.setText(tempoName(bpmValue));
                            PrefsStore.putInt("zyBPM", bpmValue);
                            // Both services receive the tempo, so whichever mode plays next
                            // already has it.
                            metronomeService.setBpm(bpmValue);
                            professionService.setBpm(bpmValue);
                            ((Main2Activity) requireContext()).updateNotification(3);
                        }
                    }

                    }
                });



            }
        });

        // Label and term show the stored tempo, defaulting to 60 when nothing is stored yet.
        tv_bpm.setText(PrefsStore.getInt("zyBPM", 60) + "");
        tv_profession_prestissimo.setText(tempoName(PrefsStore.getInt("zyBPM", 60)));
        // After 50 ms the dial and iv_rotation are set to (bpm - 30) * 9 degrees from "zyBPM", so
        // 60 gives 270. The posted run checks iv_rotationview for null because the view may be
        // gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_rotationview != null) {
                    iv_rotationview.setCurDegree((PrefsStore.getInt("zyBPM", 30) - 30) * 9);
                    iv_rotation.setRotation((PrefsStore.getInt("zyBPM", 30) - 30) * 9);
                }
            }
        }, 50);
        // Same restore again at 600 ms, reading "zyBPM" afresh, so it reflects any tempo stored
        // since the first pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iv_rotationview != null) {
                    iv_rotationview.setCurDegree((PrefsStore.getInt("zyBPM", 30) - 30) * 9);
                    iv_rotation.setRotation((PrefsStore.getInt("zyBPM", 30) - 30) * 9);
                }
            }
        }, 600);
        // Decides between the remaining-uses banner and the title.
        updateTimesLabel();
        if (phyMode) {
            rv_home_top_beat.setVisibility(View.INVISIBLE);
            rv_home_top_rhy.setVisibility(View.VISIBLE);
            // For positions above 5 the strip scrolls to index - 3, e.g. index 8 scrolls to 5;
            // smaller indexes keep the initial scroll. Only scrolling happens here; the adapter is
            // not told the position.
            if (selectedIndex > 5) {
                rv_home_top_rhy.scrollToPosition(selectedIndex - 3);
            }
        } else {
            if (selectedIndex > 5) {
                rv_home_top_beat.scrollToPosition(selectedIndex - 3);
            }
        }

    }

    /**
     * Shows the remaining-uses banner for limited non-pro users past a threshold. With "getAd" set
     * it appears from count 2 and shows 5 - count (count 3 gives 2); without it, from count 7 and
     * shows 10 - count (count 8 gives 2). Every other case falls through to hiding ll_times.
     */
    public void updateTimesLabel() {
        // Returns while the view is not bound.
        if (ll_times == null) {
            return;
        }
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
            int count = PrefsStore.getInt("playCount", 0);
            if (PrefsStore.getBoolean("getAd", false)) {
                if (count > 1) {
                    ll_times.setVisibility(View.VISIBLE);
                    tv_times.setText("还有" + (5 - count) + "次使用，马上去升级 >");
                    tv_title.setVisibility(View.INVISIBLE);
                    return;
                }
            } else {
                if (count > 6) {
                    ll_times.setVisibility(View.VISIBLE);
                    tv_times.setText("还有" + (10 - count) + "次使用，马上去升级 >");
                    tv_title.setVisibility(View.INVISIBLE);
                    return;
                }
            }

        }
        // Reached by pro users, unlimited usage, and counts under the threshold.
        ll_times.setVisibility(View.INVISIBLE);
        tv_title.setVisibility(View.VISIBLE);

    }
    /**
     * Sets "qjd" before binding so onServiceConnected treats the next binder as
     * MetronomeService's. The flag is the only thing telling the two callbacks apart, since both
     * bindings use this fragment as their ServiceConnection.
     */
    public final void bindMetronomeService() {
        PrefsStore.putBoolean("qjd", true);
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        Intent serviceIntent = new Intent(requireActivity(), MetronomeService.class);
        requireActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Applies a tempo from outside the dial: label, term, "zyBPM", both services and notification
     * 3. Before the services are ready or the view is bound it does nothing, so the value is not
     * stored in that case, and it never moves the dial.
     */
    public void setBpm(int bpm) {
        if (tv_bpm != null && isServiceReady()) {
            tv_bpm.setText(bpm + "");
            tv_profession_prestissimo.setText(tempoName(bpm));

            // The stored tempo is what later play paths read back, so it must change together with
            // the services.
            PrefsStore.putInt("zyBPM", bpm);
            metronomeService.setBpm(bpm);
            professionService.setBpm(bpm);
            ((Main2Activity) requireContext()).updateNotification(3);
        }
    }

    /**
     * Highlights and scrolls to index in the strip of the mode stored under "isPhy", read from
     * prefs rather than phyMode. It changes no service state; selectItem does that.
     */
    public void scrollToSelected(int index) {
        if (PrefsStore.getBoolean("isPhy", false)) {
            if (rhythmAdapter != null) {
                rhythmAdapter.selectPosition(index);
                rv_home_top_rhy.scrollToPosition(index);
            }
        } else {

            if (beatAdapter != null) {
                beatAdapter.selectPosition(index);
                rv_home_top_beat.scrollToPosition(index);
            }
        }
    }



    /**
     * Decides whether a start is allowed and counts it. Ongoing playback and pro users pass
     * without counting. With limited usage, "getAd" caps playCount at 5 and otherwise at
     * "initTime" (default 2); a passing call increments playCount, so with initTime 2 the counts
     * go 0 to 1, 1 to 2, and the third call returns false. Unlimited usage passes without
     * counting.
     */
    public boolean canPlay() {
        // Already playing returns true first, so a play-button press that pauses never spends a
        // use.
        if (isServiceReady() && (metronomeService.isPlaying() || professionService.isPlaying())) {
            return true;
        }
        if (PrefsStore.getBoolean("isPro", false)) {
            return true;
        }
        // Read before the limit check so the increment below builds on the stored value.
        int playCount = PrefsStore.getInt("playCount", 0);
        if (AppConfig.isUsageLimited()) {
            if (PrefsStore.getBoolean("getAd", false)) {
                if (playCount == 5) {

                    return false;
                }
            } else {
                // initTime defaults to 2 when no value is stored.
                if (playCount == PrefsStore.getInt("initTime", 2)) {
                    return false;
                }
            }
            // The use is spent here, before any playback starts; callers that later fail to play
            // still consumed it.
            PrefsStore.putInt("playCount", playCount + 1);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Only MetronomeService is checked; professionService is assigned in the earlier connection
     * callback, so it is already set once this returns true.
     */
    public final boolean isServiceReady() {
        return serviceBound && metronomeService != null;
    }
    /**
     * Returns the fragment's UI flag, not either service's state.
     */
    public boolean isPlaying2() {

        return playing;
    }


    /**
     * Same tests as canPlay without incrementing playCount, for checks that must not spend a use.
     * Example: with "getAd" set, playCount 5 returns false and playCount 4 returns true.
     */
    public boolean canResume() {
        if (isServiceReady() && (professionService.isPlaying() || metronomeService.isPlaying())) {
            return true;
        }
        if (PrefsStore.getBoolean("isPro", false)) {
            return true;
        }
        if (AppConfig.isUsageLimited()) {
            if (PrefsStore.getBoolean("getAd", false)) {
                return PrefsStore.getInt("playCount", 0) != 5;
            } else {
                if (PrefsStore.getInt("playCount", 0) == PrefsStore.getInt("initTime", 2)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }
    /**
     * Restarts the service for the current mode after the activity stops its other player through
     * stopGdPlayback. Beat mode first reloads the HistoryInfo accents. It returns without playing
     * when the services are not ready or either one already plays; otherwise both get the stored
     * tempo before play.
     */
    public void resumePlayback() {
        // requireContext throws when the fragment is not attached; catching it turns that into an
        // early return before the Main2Activity casts below.
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ((Main2Activity) requireContext()).stopGdPlayback();
        // The accent rows are reloaded only in beat mode; rhythm mode's lists were already set by
        // selectItem.
        if (metronomeService !=null&&!phyMode) {
            historyInfos = LitePal.findAll(HistoryInfo.class);
            if (isServiceReady()) professionService.setEmphasisList(historyInfos);

        }
        if (!isServiceReady()) return;
        // Either service already playing means nothing to resume, so a running rhythm also blocks
        // a beat resume and the reverse.
        if (professionService.isPlaying() || metronomeService.isPlaying()) return;
        if (metronomeService!=null) {
            metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
            professionService.setBpm(PrefsStore.getInt("zyBPM", 60));
        }
        // phyMode picks which single service starts.
        if (phyMode) {
            metronomeService.play();
        } else {
            professionService.play();
        }
    }


    /**
     * Applies strip position to the current mode. Rhythm mode sets a fixed emphasis list plus
     * "rhythmMode"; beat mode rebuilds the HistoryInfo rows as position + 1 beats and hands them
     * to ProfessionService. byUser false skips the usage gate, as onServiceConnected does when
     * restoring the saved pattern.
     */
    public void selectItem(final int position, boolean byUser) {

        // Limited users cannot change the pattern while playing: the position is parked in
        // "clickItem", "pqw" becomes "2" and the activity's dialog is shown, and nothing else
        // changes.
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited() && byUser) {

            if (isPlaying2()) {

                PrefsStore.putString("pqw", "2");
                PrefsStore.putInt("clickItem", position);
                ((Main2Activity) requireContext()).showPlayingDialog();
                return;
            }
        }
        // Stored before the mode branch, so the selection survives even when the services are not
        // ready and the service calls below are skipped.
        PrefsStore.putInt("zySelect", position);
        selectedIndex = position;
        // Each rhythm branch also resets the metronome tempo from "zyBPM" right after the new
        // list, but only when the services are ready.
        if (phyMode) {
            // 4 is the beat count of mList1 to mList8; the branches for position 8 and the rest
            // override it with 3 and 6 to match mList9 and mList10.
            PrefsStore.putInt("rhythmMode", 4);
            if (position == 0) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList1);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 1) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList2);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 2) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList3);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 3) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList4);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 4) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList5);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 5) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList6);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 6) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList7);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 7) {
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList8);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else if (position == 8) {
                // Position 8 is the only three-beat pattern.
                PrefsStore.putInt("rhythmMode", 3);
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList9);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            } else {
                // Any position other than 0 to 8, including out-of-range ones, selects the
                // six-beat mList10.
                PrefsStore.putInt("rhythmMode", 6);
                if (isServiceReady()) {
                    metronomeService.setEmphasisList(mList10);
                    metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
            }
            // "rhythm_mode" keeps the rhythm position apart from "zySelect";
            // startPlaybackWithRecord logs it as its record's select.
            PrefsStore.putInt("rhythm_mode", position);

            ((Main2Activity) requireActivity()).updateNotification(3);
        } else {
            // Beat mode replaces every stored HistoryInfo row. Position p yields p + 1 rows
            // numbered "0" to "p": position 0 gives one row of tone 1, and position 3 gives tones
            // 2, 1, 1, 1, so only the first beat differs when there is more than one.
            LitePal.deleteAll(HistoryInfo.class);
            for (int i = 0; i < position + 1; i++) {
                HistoryInfo historyInfo = new HistoryInfo();
                if (position == 0) {
                    historyInfo.setTone(1);
                } else {
                    if (i == 0) {
                        historyInfo.setTone(2);
                    } else {
                        historyInfo.setTone(1);
                    }
                }

                historyInfo.setNum(i + "");
                // Each row is saved inside the loop, so the table holds exactly position + 1 rows
                // afterwards.
                historyInfo.save();
            }
            // Passes the freshly saved rows read back from the table; without ready services the
            // rows are still stored and are picked up by the next play path that reloads them.
            if (isServiceReady())
                professionService.setEmphasisList(LitePal.findAll(HistoryInfo.class));
            // A new beat count resets the shown time; a clockTask already queued keeps running and
            // counts on from 1.
            elapsedSeconds = 0;
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
            ((Main2Activity) requireActivity()).updateNotification(0);
        }

    }

    /**
     * 根据BPM返回对应的速度术语
     */
    public final String tempoName(int bpm) {
        // Each branch covers an upper-inclusive range: 60 lies in 55 < bpm <= 65 and yields
        // Adagio, 120 yields Allegro, 40 and below stay Grave, and values above 500 also fall
        // through to Grave.
        String name = "Grave";
        if (bpm > 40) {
            if (bpm > 40 && bpm <= 45) {
                name = "Lento";
            } else if (bpm > 45 && bpm <= 50) {
                name = "Largo";
            } else if (bpm > 50 && bpm <= 55) {
                name = "Larghetto";
            } else if (bpm > 55 && bpm <= 65) {
                name = "Adagio";
            } else if (bpm > 65 && bpm <= 69) {
                name = "Adagietto";
            } else if (bpm > 69 && bpm <= 72) {
                name = "Andante moderato";
            } else if (bpm > 72 && bpm <= 77) {
                name = "Andante";
            } else if (bpm > 77 && bpm <= 83) {
                name = "Andantino";
            } else if (bpm > 83 && bpm <= 85) {
                name = "Marcia moderato";
            } else if (bpm > 85 && bpm <= 97) {
                name = "Moderato";
            } else if (bpm > 97 && bpm <= 109) {
                name = "Allegretto";
            } else if (bpm > 109 && bpm <= 132) {
                name = "Allegro";
            } else if (bpm > 132 && bpm <= 140) {
                name = "Vivace";
            } else if (bpm > 140 && bpm <= 150) {
                name = "Vivacissimo";
            } else if (bpm > 150 && bpm <= 167) {
                name = "Allegrissimo";
            } else if (bpm > 167 && bpm <= 177) {
                name = "Presto";
            } else if (bpm > 177 && bpm <= 500) {
                name = "Prestissimo";
            }
        }
        return name;
    }


    /**
     * Switches the screen to its playing state, starts the clock, columnar and wave tasks, and
     * logs a HistoryRecord for the beat-count selection. It calls play on neither service. For
     * limited non-pro users it shows the csl_seek_none overlay, whose click opens the playing
     * dialog.
     */
    @Override
    public void startPlayback() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ((Main2Activity) requireContext()).setCurrentMode(1);
        AppConfig.onEvent(requireContext(), "zy_play");
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
            csl_seek_none.setVisibility(View.VISIBLE);
        }
        cl_home_play.setBackgroundResource(R.drawable.bg_pasue);
        iv_rhythm_play.setImageResource(R.mipmap.icon_pause);

        // Only ProfessionService's tempo is refreshed here; MetronomeService keeps whatever it
        // had.
        if (professionService != null) professionService.setBpm(PrefsStore.getInt("zyBPM", 60));
        tv_top_time.setVisibility(View.VISIBLE);
        cl_top_pause.setVisibility(View.INVISIBLE);
        tv_time_bottom.setVisibility(View.INVISIBLE);
        // playing flips here, before the record is written, so a failure further down still leaves
        // the screen marked as playing.
        playing = true;
        // Posted with no delay, so the first run happens at once and elapsedSeconds becomes 1 as
        // playback starts, then 2 a second later.
        if (uiHandler != null) uiHandler.post(clockTask);
        ((Main2Activity) requireContext()).hideIncludeLayout();
        // The lit dial image marks playing; stopPlayback and resetPlayback restore the normal one.
        iv_rotation.setImageResource(R.mipmap.icon_electronic_light);
        ((Main2Activity) requireContext()).showColumnar();
        columnarHandler.post(columnarTask);
        PrefsStore.putBoolean("twoPlay", true);
        // Builds the record time as month.day.year hour:minute with the month made 1-based; only
        // minutes are zero-padded, e.g. minute 5 prints as ":05" while hour 9 stays "9".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String historyTime = month + "." + day + "." + year + " " + hour + ":" + ((minute >= 0 && minute < 10) ? "0" : "") + minute;
        String bpm = PrefsStore.getInt("zyBPM", 60) + "";
        // select is the beat-count index: the number of HistoryInfo rows minus 1, the same
        // position selectItem used to create them; with no rows it is "-1" and becomes "0".
        String select = (LitePal.findAll(HistoryInfo.class).size() - 1) + "";
        if (select.equals("-1")) select = "0";
        // idq joins bpm, select and schema "1" as strings, e.g. bpm 60 and select 3 give "6031".
        // Deleting any record with that key first keeps one record per tempo, selection and
        // schema, and the new one carries the newest id.
        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", bpm + select + "1");

        HistoryRecord historyRecord = new HistoryRecord();
        // Schema "1" tags beat-count records; startPlaybackWithRecord writes "0" for rhythm
        // records.
        historyRecord.setBeatsSchema("1");
        historyRecord.setBpm(bpm);
        historyRecord.setSelect(select);
        historyRecord.setIdq(bpm + select + "1");
        historyRecord.setTime(historyTime);
        historyRecord.setId(PrefsStore.getInt("historyId", 0));
        // The "historyId" counter advances after each use, so every saved record gets an id one
        // higher than the last.
        PrefsStore.putInt("historyId", PrefsStore.getInt("historyId", 0) + 1);
        historyRecord.save();
        ((Main2Activity) requireContext()).updateHistory(LitePal.findAll(HistoryRecord.class));
        // Syncs "zySelect" to the logged selection; Integer.valueOf parses a string built from an
        // int here.
        PrefsStore.putInt("zySelect", Integer.valueOf(select));
        // The wave becomes visible before its redraw task starts.
        ww_wave.setVisibility(View.VISIBLE);
        if (waterHandler!=null){
            waterHandler.post(waterTask);
        }


    }
    /**
     * Same screen change as startPlayback, but logs the rhythm selection: select comes from
     * "rhythm_mode" and the schema and key suffix are "0", e.g. bpm 60 with rhythm 2 gives "6020".
     * It leaves the services' tempo alone and calls setStress once when the wave appears.
     */
    @Override
    public void startPlaybackWithRecord() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ((Main2Activity) requireContext()).setCurrentMode(1);
        AppConfig.onEvent(requireContext(), "zy_play");
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
            csl_seek_none.setVisibility(View.VISIBLE);
        }
        cl_home_play.setBackgroundResource(R.drawable.bg_pasue);
        iv_rhythm_play.setImageResource(R.mipmap.icon_pause);

        tv_top_time.setVisibility(View.VISIBLE);
        cl_top_pause.setVisibility(View.INVISIBLE);
        tv_time_bottom.setVisibility(View.INVISIBLE);
        playing = true;
        if (uiHandler != null) uiHandler.post(clockTask);
        ((Main2Activity) requireContext()).hideIncludeLayout();
        iv_rotation.setImageResource(R.mipmap.icon_electronic_light);
        ((Main2Activity) requireContext()).showColumnar();
        columnarHandler.post(columnarTask);
        PrefsStore.putBoolean("twoPlay", true);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String historyTime = month + "." + day + "." + year + " " + hour + ":" + ((minute >= 0 && minute < 10) ? "0" : "") + minute;
        String bpm = PrefsStore.getInt("zyBPM", 60) + "";
        // "rhythm_mode" is the value selectItem stores for rhythm positions, not the HistoryInfo
        // row count.
        String select = PrefsStore.getInt("rhythm_mode", 0) + "";
        if (select.equals("-1")) select = "0";
        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", bpm + select + "0");

        HistoryRecord historyRecord = new HistoryRecord();
        historyRecord.setBeatsSchema("0");
        historyRecord.setBpm(bpm);
        historyRecord.setSelect(select);
        historyRecord.setIdq(bpm + select + "0");
        historyRecord.setTime(historyTime);
        historyRecord.setId(PrefsStore.getInt("historyId", 0));
        PrefsStore.putInt("historyId", PrefsStore.getInt("historyId", 0) + 1);
        historyRecord.save();
        ((Main2Activity) requireContext()).updateHistory(LitePal.findAll(HistoryRecord.class));
        PrefsStore.putInt("zySelect", Integer.valueOf(select));
        // One stress is applied as the wave appears; clockTask adds more on alternate ticks.
        ww_wave.setVisibility(View.VISIBLE);
        ww_wave.setStress();
        if (waterHandler!=null){
            waterHandler.post(waterTask);
        }


    }
    /**
     * Switches only the UI and prefs to beat mode at position, without selectItem, so the
     * services' lists and the HistoryInfo rows stay as they were. beatAdapter must exist, so
     * finishCreateView must have run.
     */
    public void selectBeatMode(int position) {
        phyMode = false;
        PrefsStore.putBoolean("isPhy", false);
        rv_home_top_rhy.setVisibility(View.INVISIBLE);
        rv_home_top_beat.setVisibility(View.VISIBLE);
        // "zySelect" is overwritten with the new position for the beat strip.
        PrefsStore.putInt("zySelect", position);
        rv_home_top_beat.scrollToPosition(position);
        beatAdapter.selectPosition(position);
    }

    /**
     * Rhythm counterpart of selectBeatMode: UI and prefs only, no selectItem, and rhythmAdapter
     * must already exist.
     */
    public void selectRhythmMode(int position) {
        phyMode = true;
        PrefsStore.putBoolean("isPhy", true);
        rv_home_top_rhy.setVisibility(View.VISIBLE);
        rv_home_top_beat.setVisibility(View.INVISIBLE);
        PrefsStore.putInt("zySelect", position);
        rv_home_top_rhy.scrollToPosition(position);
        rhythmAdapter.selectPosition(position);


    }

    /**
     * Returns the screen to its stopped state: play icon, no overlay, players reset through the
     * activity's resetPlayers, elapsedSeconds zeroed, and the clock, columnar and wave tasks
     * removed. It pauses neither service directly.
     */
    @Override
    public void stopPlayback() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // GONE rather than INVISIBLE, so the overlay takes no layout space while stopped.
        csl_seek_none.setVisibility(View.GONE);
        cl_home_play.setBackgroundResource(R.drawable.bg_red_21);
        iv_rhythm_play.setImageResource(R.mipmap.icon_play);
        ((Main2Activity) requireContext()).resetPlayers();
        tv_top_time.setVisibility(View.INVISIBLE);
        cl_top_pause.setVisibility(View.VISIBLE);
        tv_time_bottom.setVisibility(View.VISIBLE);
        playing = false;
        if (uiHandler != null) uiHandler.removeCallbacks(clockTask);
        // Zeroed after the clock is removed, so the time text and notification below show zero and
        // no queued tick follows.
        elapsedSeconds = 0;
        ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        ((Main2Activity) requireActivity()).updateNotification(0);
        ((Main2Activity) requireContext()).showIncludeLayout();
        iv_rotation.setImageResource(R.mipmap.icon_electronic_normal2);
        ((Main2Activity) requireContext()).hideColumnar();
        if (columnarHandler != null) {
            columnarHandler.removeCallbacks(columnarTask);
        }
        // The wave is hidden and its task removed together, so no redraw runs on the hidden view.
        ww_wave.setVisibility(View.INVISIBLE);
        if (waterHandler != null) {
            waterHandler.removeCallbacks(waterTask);
        }
        ww_wave.setStress();

    }

    /**
     * Identical to stopPlayback except that the final ww_wave.setStress is left out.
     */
    @Override
    public void resetPlayback() {

        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        csl_seek_none.setVisibility(View.GONE);
        cl_home_play.setBackgroundResource(R.drawable.bg_red_21);
        iv_rhythm_play.setImageResource(R.mipmap.icon_play);
        ((Main2Activity) requireContext()).resetPlayers();
        tv_top_time.setVisibility(View.INVISIBLE);
        cl_top_pause.setVisibility(View.VISIBLE);
        tv_time_bottom.setVisibility(View.VISIBLE);
        playing = false;
        if (uiHandler != null) uiHandler.removeCallbacks(clockTask);
        elapsedSeconds = 0;
        ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        ((Main2Activity) requireActivity()).updateNotification(0);
        ((Main2Activity) requireContext()).showIncludeLayout();
        iv_rotation.setImageResource(R.mipmap.icon_electronic_normal2);
        ((Main2Activity) requireContext()).hideColumnar();
        if (columnarHandler != null) {
            columnarHandler.removeCallbacks(columnarTask);
        }
        ww_wave.setVisibility(View.INVISIBLE);
        if (waterHandler != null) {
            waterHandler.removeCallbacks(waterTask);
        }
    }

    /**
     * Pauses whichever service is playing and zeroes elapsedSeconds, but leaves clockTask posted. A
     * running clock therefore counts on from 1 at its next tick.
     */
    public void pausePlayback() {
        if (!isServiceReady()) {
            return;
        }
        // Both services are checked, since either may be playing whatever phyMode says;
        // notification 1 and a zeroed time follow for each one paused.
        if (metronomeService.isPlaying()) {
            metronomeService.pause();
            elapsedSeconds = 0;
            ((Main2Activity) requireActivity()).updateNotification(1);
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        }
        if (professionService.isPlaying()) {
            professionService.pause();

            elapsedSeconds = 0;
            ((Main2Activity) requireActivity()).updateNotification(1);
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        }
    }

    /**
     * Pauses without zeroing. clockTask is removed and elapsedSeconds is kept, so the shown time holds
     * until the clock is posted again.
     */
    public void pauseKeepingBeat() {
        // Returns early before binding completes; the services may still be null then.
        if (!isServiceReady()) return;
        if (metronomeService.isPlaying()) {
            metronomeService.pause();
            uiHandler.removeCallbacks(clockTask);
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        }
        // Removing clockTask in each branch is harmless when both were playing, since removing an
        // absent callback does nothing.
        if (professionService.isPlaying()) {
            professionService.pause();
            uiHandler.removeCallbacks(clockTask);
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        }
    }

    /**
     * 按当前模式播放，并暂停另一个服务
     */
    public void playCurrentMode() {
        // canPlay runs first and, for limited users with nothing playing, spends a use; when it
        // fails nothing happens and no dialog is shown here.
        if (canPlay()) {
            if (phyMode) {
                // Rhythm mode pauses the beat service first, so the two never play together.
                if (professionService.isPlaying()) {
                    professionService.pause();
                }
                if (!metronomeService.isPlaying()) {
                    metronomeService.play();
                }
                // The tempo is set after play, from "zyBPM".
                metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
            } else {
                if (professionService != null) {
                    historyInfos = LitePal.findAll(HistoryInfo.class);
                    if (isServiceReady()) {
                        professionService.setEmphasisList(historyInfos);
                    }
                }
                // Returns before metronomeService is touched, since it is null until the second
                // connection.
                if (!serviceBound) {
                    return;
                }
                if (professionService != null) {
                    professionService.setBpm(PrefsStore.getInt("zyBPM", 60));
                }
                // Beat mode mirrors the rhythm case: the metronome is paused before
                // ProfessionService starts.
                if (metronomeService.isPlaying()) {
                    metronomeService.pause();
                }
                if (!professionService.isPlaying()) {
                    professionService.play();
                }
            }
            ((Main2Activity) requireActivity()).updateNotification(2);
        }
    }


    /**
     * Tears down in order: removes the three handler tasks so none runs after destruction, then
     * detaches listeners and pauses both services, then unbinds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // clockTask, columnarTask and waterTask each repost themselves, so removal is required to
        // stop them.
        if (uiHandler != null) uiHandler.removeCallbacks(clockTask);
        if (columnarHandler != null) {
            columnarHandler.removeCallbacks(columnarTask);
        }
        if (waterHandler != null) {
            waterHandler.removeCallbacks(waterTask);
        }
        if (isServiceReady()) {
            // The views are unbound by now: the stop callbacks must not run for these pauses. A
            // newer screen may have taken the shared services' listeners already: those stay.
            if (professionService.getTickListener() == this) professionService.setTickListener(null);
            if (metronomeService.getTickListener() == this) metronomeService.setTickListener(null);
            // Both services are paused whatever the current mode.
            if (professionService.isPlaying()) {
                professionService.pause();

            }
            if (metronomeService.isPlaying()) {
                metronomeService.pause();

            }

        }

        // The unbind runs only when MetronomeService connected, the same isServiceReady test as
        // above.
        if (isServiceReady()) requireActivity().unbindService(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Receives both services' binders through this one connection and tells them apart by "qjd":
     * false means ProfessionService, bound in onStart, and true means MetronomeService, bound from
     * here. Each service gets this fragment as tick listener and the activity's columnar view when
     * present.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        if (!PrefsStore.getBoolean("qjd", false)) {
            // The cast depends on "qjd" matching the binder that arrived; if the flag were out of
            // step, it would throw ClassCastException.
            ProfessionService.ProfessionBinder binder = (ProfessionService.ProfessionBinder) service;
            professionService = binder.getService();
            // Registered as tick listener on connection; onDestroy clears it only if it is still
            // this fragment.
            professionService.setTickListener(this);
            if (((Main2Activity) requireContext()).columnar != null) {
                professionService.setColumnar(((Main2Activity) requireContext()).columnar);

            }
            // Sets "qjd" to true and starts the MetronomeService bind, whose callback then takes
            // the else branch (binding again from there would loop).
            bindMetronomeService();
        } else {
            // Second callback: the "qjd" flag set by bindMetronomeService routes
            // MetronomeService's binder here.
            MetronomeService.MetronomeBinder binder = (MetronomeService.MetronomeBinder) service;
            metronomeService = binder.getService();
            metronomeService.setTickListener(this);
            // serviceBound turns true only here, after both services exist, so isServiceReady
            // implies both are set.
            serviceBound = true;
            if (((Main2Activity) requireContext()).columnar != null) {
                metronomeService.setColumnar(((Main2Activity) requireContext()).columnar);

            }
            // The stored rhythm pattern reaches the metronome only through selectItem.
            if (phyMode) selectItem(selectedIndex, false);
            // "needPlay" and "needPlay2" are one-shot requests, each cleared before use; they hand
            // "needPlayBeat" to the activity to start or restore playback now that the services
            // exist.
            if (PrefsStore.getBoolean("needPlay", false)) {
                PrefsStore.putBoolean("needPlay", false);
                if (requireContext() != null)
                    ((Main2Activity) requireContext()).syncZyPlayback(PrefsStore.getBoolean("needPlayBeat", false));
            }
            if (PrefsStore.getBoolean("needPlay2", false)) {
                PrefsStore.putBoolean("needPlay2", false);
                if (requireContext() != null)
                    ((Main2Activity) requireContext()).restorePlaybackState(PrefsStore.getBoolean("needPlayBeat", false));
            }
            // Stores "loadZy" as true once this connection step has finished.
            PrefsStore.putBoolean("loadZy", true);
        }
    }

    /**
     * Only serviceBound is cleared; the service fields keep their references, and isServiceReady
     * reads false until a new connection.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceBound = false;
    }

    /**
     * Tick callback from the services; only the beat index is kept.
     */
    @Override
    public void onTick(int beatIndex, int totalBeats) {
        currentBeat = beatIndex;


    }

    /**
     * Sets currentBeat to oldIndex when it differs, e.g. currentBeat 2 with oldIndex 1 becomes 1;
     * newIndex is not used.
     */
    @Override
    public void onBeatIndexChanged(int oldIndex, int newIndex) {
        if (currentBeat != oldIndex) {
            currentBeat = oldIndex;

        }
    }

    /**
     * Empty implementation of a listener callback.
     */
    @Override
    public void onBeatSelected(int index) {


    }

    /**
     * Empty implementation of a listener callback.
     */
    @Override
    public void onRhythmSelected(int index) {


    }


    /**
     * Each start clears "qjd" and binds ProfessionService first; the metronome bind follows from
     * its connection callback. requireActivity throws when detached, and the catch keeps
     * super.onStart running.
     */
    @Override
    public void onStart() {
        try {
            PrefsStore.putBoolean("qjd", false);
            Intent serviceIntent = new Intent(requireActivity(), ProfessionService.class);
            requireActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Dispatches the four clickable controls. Each one that can reach the activity's playing
     * dialog stores a "pqw" code first: "-1" for the play button, "0" for the overlay, "1" for the
     * mode button, and selectItem uses "2".
     */
    @OnClick({R.id.iv_change_mode, R.id.cl_home_play, R.id.csl_seek_none,R.id.ll_times})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.cl_home_play:

                // Nothing happens until ProfessionService has connected.
                if (professionService==null){
                    return;
                }
                // The play button's code is stored on every press, before the usage check.
                PrefsStore.putString("pqw", "-1");
                // canPlay returns true without counting while a service plays, so a press that
                // pauses costs nothing; a press that starts counts one use for limited users.
                if (canPlay()) {
                    ((Main2Activity) requireContext()).pauseCurrentPlayback(false);

                    // Toggle in rhythm mode: a pause falls through to notification 1 below, while
                    // a start sets the stored tempo, sends notification 2 and breaks out, skipping
                    // notification 1.
                    if (phyMode) {
                        if (metronomeService.isPlaying()) {
                            metronomeService.pause();
                        } else {
                            metronomeService.play();
                            metronomeService.setBpm(PrefsStore.getInt("zyBPM", 60));
                            ((Main2Activity) requireActivity()).updateNotification(2);
                            break;
                        }

                    } else {
                        // Beat mode reloads the accent rows before toggling, so a changed beat
                        // count applies on the next start.
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        if (isServiceReady())
                            professionService.setEmphasisList(historyInfos);

                        // Same toggle as rhythm mode: a pause falls through to notification 1,
                        // while a start sets the tempo first, sends notification 2 and breaks out.
                        if (professionService.isPlaying()) {
                            professionService.pause();
                        } else {
                            if (professionService!=null) {
                                professionService.setBpm(PrefsStore.getInt("zyBPM", 60));
                            }
                            professionService.play();
                            ((Main2Activity) requireActivity()).updateNotification(2);
                            Log.e("a313","77");
                            break;
                        }
                    }
                    ((Main2Activity) requireActivity()).updateNotification(1);
                } else {
                    // Out of uses: "serviceNeedPlaying" is cleared and the used-up dialog is shown
                    // instead of playing.
                    PrefsStore.putBoolean("serviceNeedPlaying", false);

                    ((Main2Activity) requireActivity()).showUsedUpDialog(1);
                }
                break;
            case R.id.csl_seek_none:

                // The overlay click opens the playing dialog with code "0".
                PrefsStore.putString("pqw", "0");

                ((Main2Activity) requireContext()).showPlayingDialog();
                break;
            case R.id.iv_change_mode:

                // While playing, limited non-pro users get the playing dialog with code "1"
                // instead of the mode dialog.
                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited() && playing) {
                    PrefsStore.putString("pqw", "1");
                    ((Main2Activity) requireContext()).showPlayingDialog();
                    return;
                }
                // Pro users, unlimited usage, or a stopped screen open the mode dialog directly.
                showRhythmDialog();

                break;
            // The remaining-uses banner calls onTabReserved(8) and then opens the pro dialog.
            case R.id.ll_times:
                ((Main2Activity) requireContext()).onTabReserved(8);
                ((Main2Activity) requireContext()).showProDialog();
                break;
        }
    }
    /**
     * The null check covers calls made while the view is not bound.
     */
    public void hideSeekNone() { if (csl_seek_none != null) csl_seek_none.setVisibility(View.GONE); }
    /**
     * Opens a bottom sheet with a two-page ViewPager of rhythm icons and beat cells, preselects
     * the current choice, and applies a choice only through the save button. Closing through
     * iv_close or an outside touch discards it, since choices sit in selectedRhythm and
     * selectedBeat until saved.
     */
    public void showRhythmDialog() {
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_change_rhythm_new)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.color_dialog_beats))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_close)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Pages are plain inflated views, so the adapter below uses each page view
                        // as its own key.
                        ViewPager viewPager = anyLayer.getView(R.id.viewPager);


                        // The fragment's inflater builds both pages with no parent; the ViewPager
                        // adds them itself in instantiateItem.
                        LayoutInflater inflater = getLayoutInflater();

                        // rhythmPage (item02) is page 0 with the ten rhythm icons, and beatPage (item01)
                        // is page 1 with the sixteen beat cells. The findViewById calls below
                        // depend on this split.
                        View rhythmPage = inflater.inflate(R.layout.item02, null);
                        // Page 1 holds all the beat cells read below.
                        View beatPage = inflater.inflate(R.layout.item01, null);

                        //每個界面的佈局都不一樣
                        List<View> viewList = new ArrayList<>();
                        viewList.add(rhythmPage);
                        viewList.add(beatPage);

                        //设置ViewPager的适配器
                        viewPager.setAdapter(new PagerAdapter() {
                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                // Identity check works because instantiateItem returns the page
                                // view itself as its key.
                                return view == object;
                            }

                            //要显示的个数
                            @Override
                            public int getCount() {
                                // Two pages, rhythm then beat.
                                return viewList.size();
                            }

                            //初始化每个item
                            @Override
                            public Object instantiateItem(View container, int position) {
                                ((ViewPager) container).addView(viewList.get(position));
                                // Adds the page to the pager and returns it as the key later given
                                // to destroyItem and isViewFromObject.
                                return viewList.get(position);
                            }

                            //销毁某个item
                            @Override
                            public void destroyItem(View container, int position, Object object) {
                                ((ViewPager) container).removeView(viewList.get(position));
                            }
                        });


                        // Rhythm icons and beat cells are looked up on their own inflated pages,
                        // since the pages are separate inflations from the layer.
                        ImageView iv_mode_one = rhythmPage.findViewById(R.id.iv_mode_one);
                        ImageView iv_mode_two = rhythmPage.findViewById(R.id.iv_mode_two);
                        ImageView iv_mode_three = rhythmPage.findViewById(R.id.iv_mode_three);
                        ImageView iv_mode_four = rhythmPage.findViewById(R.id.iv_mode_four);
                        ImageView iv_mode_five = rhythmPage.findViewById(R.id.iv_mode_five);
                        ImageView iv_mode_six = rhythmPage.findViewById(R.id.iv_mode_six);
                        ImageView iv_mode_seven = rhythmPage.findViewById(R.id.iv_mode_seven);
                        ImageView iv_mode_eight = rhythmPage.findViewById(R.id.iv_mode_eight);
                        ImageView iv_mode_nine = rhythmPage.findViewById(R.id.iv_mode_nine);
                        ImageView iv_mode_ten = rhythmPage.findViewById(R.id.iv_mode_ten);

                        ImageView iv_mode_1 = beatPage.findViewById(R.id.iv_mode_1);
                        ImageView iv_mode_2 = beatPage.findViewById(R.id.iv_mode_2);
                        ImageView iv_mode_3 = beatPage.findViewById(R.id.iv_mode_3);
                        ImageView iv_mode_4 = beatPage.findViewById(R.id.iv_mode_4);
                        ImageView iv_mode_5 = beatPage.findViewById(R.id.iv_mode_5);
                        ImageView iv_mode_6 = beatPage.findViewById(R.id.iv_mode_6);
                        ImageView iv_mode_7 = beatPage.findViewById(R.id.iv_mode_7);
                        ImageView iv_mode_8 = beatPage.findViewById(R.id.iv_mode_8);
                        ImageView iv_mode_9 = beatPage.findViewById(R.id.iv_mode_9);
                        ImageView iv_mode_10 = beatPage.findViewById(R.id.iv_mode_10);
                        ImageView iv_mode_11 = beatPage.findViewById(R.id.iv_mode_11);
                        ImageView iv_mode_12 = beatPage.findViewById(R.id.iv_mode_12);
                        ImageView iv_mode_13 = beatPage.findViewById(R.id.iv_mode_13);
                        ImageView iv_mode_14 = beatPage.findViewById(R.id.iv_mode_14);
                        ImageView iv_mode_15 = beatPage.findViewById(R.id.iv_mode_15);
                        ImageView iv_mode_16 = beatPage.findViewById(R.id.iv_mode_16);

                        TextView tv_beats_1 = beatPage.findViewById(R.id.tv_beats_1);
                        TextView tv_beats_2 = beatPage.findViewById(R.id.tv_beats_2);
                        TextView tv_beats_3 = beatPage.findViewById(R.id.tv_beats_3);
                        TextView tv_beats_4 = beatPage.findViewById(R.id.tv_beats_4);
                        TextView tv_beats_5 = beatPage.findViewById(R.id.tv_beats_5);
                        TextView tv_beats_6 = beatPage.findViewById(R.id.tv_beats_6);
                        TextView tv_beats_7 = beatPage.findViewById(R.id.tv_beats_7);
                        TextView tv_beats_8 = beatPage.findViewById(R.id.tv_beats_8);
                        TextView tv_beats_9 = beatPage.findViewById(R.id.tv_beats_9);
                        TextView tv_beats_10 = beatPage.findViewById(R.id.tv_beats_10);
                        TextView tv_beats_11 = beatPage.findViewById(R.id.tv_beats_11);
                        TextView tv_beats_12 = beatPage.findViewById(R.id.tv_beats_12);
                        TextView tv_beats_13 = beatPage.findViewById(R.id.tv_beats_13);
                        TextView tv_beats_14 = beatPage.findViewById(R.id.tv_beats_14);
                        TextView tv_beats_15 = beatPage.findViewById(R.id.tv_beats_15);
                        TextView tv_beats_16 = beatPage.findViewById(R.id.tv_beats_16);


                        TextView tv_beats_num_1 = beatPage.findViewById(R.id.tv_beats_num_1);
                        TextView tv_beats_num_2 = beatPage.findViewById(R.id.tv_beats_num_2);
                        TextView tv_beats_num_3 = beatPage.findViewById(R.id.tv_beats_num_3);
                        TextView tv_beats_num_4 = beatPage.findViewById(R.id.tv_beats_num_4);
                        TextView tv_beats_num_5 = beatPage.findViewById(R.id.tv_beats_num_5);
                        TextView tv_beats_num_6 = beatPage.findViewById(R.id.tv_beats_num_6);
                        TextView tv_beats_num_7 = beatPage.findViewById(R.id.tv_beats_num_7);
                        TextView tv_beats_num_8 = beatPage.findViewById(R.id.tv_beats_num_8);
                        TextView tv_beats_num_9 = beatPage.findViewById(R.id.tv_beats_num_9);
                        TextView tv_beats_num_10 = beatPage.findViewById(R.id.tv_beats_num_10);
                        TextView tv_beats_num_11 = beatPage.findViewById(R.id.tv_beats_num_11);
                        TextView tv_beats_num_12 = beatPage.findViewById(R.id.tv_beats_num_12);
                        TextView tv_beats_num_13 = beatPage.findViewById(R.id.tv_beats_num_13);
                        TextView tv_beats_num_14 = beatPage.findViewById(R.id.tv_beats_num_14);
                        TextView tv_beats_num_15 = beatPage.findViewById(R.id.tv_beats_num_15);
                        TextView tv_beats_num_16 = beatPage.findViewById(R.id.tv_beats_num_16);

                        // Titles, indicators and the save button belong to the layer's own layout,
                        // so they come from anyLayer.getView.
                        TextView tv_dialog_rhythm_title = anyLayer.getView(R.id.tv_dialog_rhythm_title);
                        TextView tv_dialog_beats_title = anyLayer.getView(R.id.tv_dialog_beats_title);

                        View viewSelectRhythm = anyLayer.getView(R.id.view_select_rhythm);
                        View viewSelectBeats = anyLayer.getView(R.id.view_select_beats);

                        ImageView iv_save2 = anyLayer.getView(R.id.iv_save2);

                        // Swiping keeps the tab titles and indicator lines in step with the page.
                        // The save button reads the rhythm indicator's visibility to learn which
                        // page is active, so these visibility changes decide what gets saved.
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (position == 0) {
                                    // 0xFF7559FF marks the active tab title and 0xFFFFFFFF the
                                    // inactive one.
                                    tv_dialog_rhythm_title.setTextColor(0xFF7559FF);
                                    tv_dialog_beats_title.setTextColor(0xFFFFFFFF);
                                    viewSelectBeats.setVisibility(View.INVISIBLE);
                                    viewSelectRhythm.setVisibility(View.VISIBLE);
                                } else {
                                    tv_dialog_rhythm_title.setTextColor(0xFFFFFFFF);
                                    tv_dialog_beats_title.setTextColor(0xFF7559FF);
                                    viewSelectRhythm.setVisibility(View.INVISIBLE);
                                    viewSelectBeats.setVisibility(View.VISIBLE);
                                }
                            }


                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });

                        // Opens on the page of the current mode, beat page when phyMode is false
                        // and rhythm page otherwise, and sets titles and indicators here as well
                        // as through the listener.
                        if (!phyMode){
                            tv_dialog_rhythm_title.setTextColor(0xFFFFFFFF);
                            tv_dialog_beats_title.setTextColor(0xFF7559FF);
                            viewSelectRhythm.setVisibility(View.INVISIBLE);
                            viewSelectBeats.setVisibility(View.VISIBLE);
                            viewPager.setCurrentItem(1);
                        }else {
                            tv_dialog_rhythm_title.setTextColor(0xFF7559FF);
                            tv_dialog_beats_title.setTextColor(0xFFFFFFFF);
                            viewSelectBeats.setVisibility(View.INVISIBLE);
                            viewSelectRhythm.setVisibility(View.VISIBLE);
                            viewPager.setCurrentItem(0);
                        }

                        // Only the active mode's field takes selectedIndex; the other page starts
                        // highlighted at position 0. Example: beat mode with index 3 highlights
                        // the fourth beat cell and the first rhythm icon.
                        selectedRhythm = 0;
                        selectedBeat = 0;
                        if (phyMode) {
                            selectedRhythm = selectedIndex;
                        }else {
                            selectedBeat = selectedIndex;
                        }

                        // Dims every beat label and number before the switch below brightens the
                        // selected one.
                        resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                        resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);

                        // An index outside 0 to 9 matches no case, so no icon is switched to its
                        // selected drawable.
                        switch (selectedRhythm) {
                            case 0:
                                iv_mode_one.setImageResource(R.mipmap.icon_dialog_mode_one_s);
                                break;
                            case 1:
                                iv_mode_two.setImageResource(R.mipmap.icon_dialog_mode_two_s);
                                break;
                            case 2:
                                iv_mode_three.setImageResource(R.mipmap.icon_dialog_mode_three_s);
                                break;
                            case 3:
                                iv_mode_four.setImageResource(R.mipmap.icon_dialog_mode_four_s);
                                break;
                            case 4:
                                iv_mode_five.setImageResource(R.mipmap.icon_dialog_mode_five_s);
                                break;
                            case 5:
                                iv_mode_six.setImageResource(R.mipmap.icon_dialog_mode_six_s);
                                break;
                            case 6:
                                iv_mode_seven.setImageResource(R.mipmap.icon_dialog_mode_seven_s);
                                break;
                            case 7:
                                iv_mode_eight.setImageResource(R.mipmap.icon_dialog_mode_eight_s);
                                break;
                            case 8:
                                iv_mode_nine.setImageResource(R.mipmap.icon_dialog_mode_nine_s);
                                break;
                            case 9:
                                iv_mode_ten.setImageResource(R.mipmap.icon_dialog_mode_ten_s);
                                break;
                        }
                        // The selected beat cell gets the bg_red_8 background, a 0xCCFFFFFF label
                        // and a fully opaque white number; values outside 0 to 15 highlight
                        // nothing.
                        switch (selectedBeat) {
                            case 0:
                                iv_mode_1.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_1.setTextColor(0xCCFFFFFF);
                                tv_beats_num_1.setTextColor(0xFFFFFFFF);
                                break;
                            case 1:
                                iv_mode_2.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_2.setTextColor(0xCCFFFFFF);
                                tv_beats_num_2.setTextColor(0xFFFFFFFF);
                                break;
                            case 2:
                                iv_mode_3.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_3.setTextColor(0xCCFFFFFF);
                                tv_beats_num_3.setTextColor(0xFFFFFFFF);
                                break;
                            case 3:
                                iv_mode_4.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_4.setTextColor(0xCCFFFFFF);
                                tv_beats_num_4.setTextColor(0xFFFFFFFF);
                                break;
                            case 4:
                                iv_mode_5.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_5.setTextColor(0xCCFFFFFF);
                                tv_beats_num_5.setTextColor(0xFFFFFFFF);
                                break;
                            case 5:
                                iv_mode_6.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_6.setTextColor(0xCCFFFFFF);
                                tv_beats_num_6.setTextColor(0xFFFFFFFF);
                                break;
                            case 6:
                                iv_mode_7.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_7.setTextColor(0xCCFFFFFF);
                                tv_beats_num_7.setTextColor(0xFFFFFFFF);
                                break;
                            case 7:
                                iv_mode_8.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_8.setTextColor(0xCCFFFFFF);
                                tv_beats_num_8.setTextColor(0xFFFFFFFF);
                                break;
                            case 8:
                                iv_mode_9.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_9.setTextColor(0xCCFFFFFF);
                                tv_beats_num_9.setTextColor(0xFFFFFFFF);
                                break;
                            case 9:
                                iv_mode_10.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_10.setTextColor(0xCCFFFFFF);
                                tv_beats_num_10.setTextColor(0xFFFFFFFF);
                                break;
                            case 10:
                                iv_mode_11.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_11.setTextColor(0xCCFFFFFF);
                                tv_beats_num_11.setTextColor(0xFFFFFFFF);
                                break;
                            case 11:
                                iv_mode_12.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_12.setTextColor(0xCCFFFFFF);
                                tv_beats_num_12.setTextColor(0xFFFFFFFF);
                                break;
                            case 12:
                                iv_mode_13.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_13.setTextColor(0xCCFFFFFF);
                                tv_beats_num_13.setTextColor(0xFFFFFFFF);
                                break;
                            case 13:
                                iv_mode_14.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_14.setTextColor(0xCCFFFFFF);
                                tv_beats_num_14.setTextColor(0xFFFFFFFF);
                                break;
                            case 14:
                                iv_mode_15.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_15.setTextColor(0xCCFFFFFF);
                                tv_beats_num_15.setTextColor(0xFFFFFFFF);
                                break;
                            case 15:
                                iv_mode_16.setBackgroundResource(R.drawable.bg_red_8);
                                tv_beats_16.setTextColor(0xCCFFFFFF);
                                tv_beats_num_16.setTextColor(0xFFFFFFFF);
                                break;
                        }

                        // Tapping a title does the same as swiping: recolours titles, swaps
                        // indicators and changes page.
                        tv_dialog_rhythm_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dialog_rhythm_title.setTextColor(0xFF7559FF);
                                tv_dialog_beats_title.setTextColor(0xFFFFFFFF);
                                viewSelectBeats.setVisibility(View.INVISIBLE);
                                viewSelectRhythm.setVisibility(View.VISIBLE);
                                // setCurrentItem also fires the page listener, which applies the
                                // same colours again.
                                viewPager.setCurrentItem(0);
                            }
                        });
                        tv_dialog_beats_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_dialog_rhythm_title.setTextColor(0xFFFFFFFF);
                                tv_dialog_beats_title.setTextColor(0xFF7559FF);
                                viewSelectRhythm.setVisibility(View.INVISIBLE);
                                viewSelectBeats.setVisibility(View.VISIBLE);
                                viewPager.setCurrentItem(1);
                            }
                        });
                        // Each rhythm icon records its index 0 to 9, restores all ten unselected
                        // drawables, then sets its own selected one; selectedBeat and the services
                        // are left alone.
                        iv_mode_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 0;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_one.setImageResource(R.mipmap.icon_dialog_mode_one_s);
                            }
                        });
                        iv_mode_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 1;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_two.setImageResource(R.mipmap.icon_dialog_mode_two_s);
                            }
                        });
                        iv_mode_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 2;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_three.setImageResource(R.mipmap.icon_dialog_mode_three_s);
                            }
                        });
                        iv_mode_four.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 3;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_four.setImageResource(R.mipmap.icon_dialog_mode_four_s);
                            }
                        });
                        iv_mode_five.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 4;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_five.setImageResource(R.mipmap.icon_dialog_mode_five_s);
                            }
                        });
                        iv_mode_six.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 5;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_six.setImageResource(R.mipmap.icon_dialog_mode_six_s);
                            }
                        });
                        iv_mode_seven.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 6;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_seven.setImageResource(R.mipmap.icon_dialog_mode_seven_s);
                            }
                        });
                        iv_mode_eight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 7;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_eight.setImageResource(R.mipmap.icon_dialog_mode_eight_s);
                            }
                        });
                        iv_mode_nine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 8;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_nine.setImageResource(R.mipmap.icon_dialog_mode_nine_s);
                            }
                        });
                        iv_mode_ten.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectedRhythm = 9;
                                resetRhythmIcons(iv_mode_one, iv_mode_two, iv_mode_three, iv_mode_four, iv_mode_five, iv_mode_six, iv_mode_seven, iv_mode_eight, iv_mode_nine, iv_mode_ten);
                                iv_mode_ten.setImageResource(R.mipmap.icon_dialog_mode_ten_s);
                            }
                        });


                        // Each beat cell records its index 0 to 15 and redraws the page: all
                        // backgrounds to bg_red_8_none and all labels dimmed, then its own
                        // background and labels highlighted.
                        iv_mode_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 0;
                                // Reset first, then highlight, so exactly one cell shows bg_red_8
                                // after each tap.
                                iv_mode_1.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_1.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_1.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 1;
                                iv_mode_2.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_2.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_2.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 2;
                                iv_mode_3.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_3.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_3.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 3;
                                iv_mode_4.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_4.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_4.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 4;
                                iv_mode_5.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_5.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_5.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 5;
                                iv_mode_6.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_6.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_6.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 6;
                                iv_mode_7.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_7.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_7.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 7;
                                iv_mode_8.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_8.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_8.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 8;
                                iv_mode_9.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_9.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_9.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 9;
                                iv_mode_10.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_10.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_10.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 10;
                                iv_mode_11.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_11.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_11.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 11;
                                iv_mode_12.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_12.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_12.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 12;
                                iv_mode_13.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_13.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_13.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 13;
                                iv_mode_14.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_14.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_14.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 14;
                                iv_mode_15.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_15.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_15.setTextColor(0xFFFFFFFF);
                            }
                        });
                        iv_mode_16.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetBeatBackgrounds(iv_mode_1, iv_mode_2, iv_mode_3, iv_mode_4, iv_mode_5, iv_mode_6, iv_mode_7, iv_mode_8, iv_mode_9, iv_mode_10, iv_mode_11, iv_mode_12, iv_mode_13, iv_mode_14, iv_mode_15, iv_mode_16);
                                selectedBeat = 15;
                                iv_mode_16.setBackgroundResource(R.drawable.bg_red_8);

                                resetBeatTextColors(tv_beats_1, tv_beats_2, tv_beats_3, tv_beats_4, tv_beats_5, tv_beats_6, tv_beats_7, tv_beats_8, tv_beats_9, tv_beats_10, tv_beats_11, tv_beats_12, tv_beats_13, tv_beats_14, tv_beats_15, tv_beats_16);
                                tv_beats_16.setTextColor(0xCCFFFFFF);
                                resetBeatNumColors(tv_beats_num_1, tv_beats_num_2, tv_beats_num_3, tv_beats_num_4, tv_beats_num_5, tv_beats_num_6, tv_beats_num_7, tv_beats_num_8, tv_beats_num_9, tv_beats_num_10, tv_beats_num_11, tv_beats_num_12, tv_beats_num_13, tv_beats_num_14, tv_beats_num_15, tv_beats_num_16);
                                tv_beats_num_16.setTextColor(0xFFFFFFFF);
                            }
                        });


                        // Applies the page whose indicator is visible, so the tab shown last
                        // decides between rhythm and beat whichever page the pending choice was
                        // made on.
                        iv_save2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The rhythm indicator is visible exactly when the rhythm page was
                                // shown last, through swipe, title tap or the initial setup.
                                if (viewSelectRhythm.getVisibility()==View.VISIBLE) {
                                    phyMode = true;
                                    PrefsStore.putBoolean("isPhy",true);
                                    rv_home_top_rhy.setVisibility(View.VISIBLE);
                                    rv_home_top_beat.setVisibility(View.INVISIBLE);
                                    PrefsStore.putInt("zySelect", selectedRhythm);
                                    rv_home_top_rhy.scrollToPosition(selectedRhythm);

                                    // If beat mode was playing, it is paused, the rhythm pattern
                                    // applied through selectItem, and the metronome started, so
                                    // playback carries across the switch; selectItem runs before
                                    // play so the metronome starts with the new list and tempo.
                                    if (professionService.isPlaying()){
                                        professionService.pause();
                                        selectItem(selectedRhythm, true);
                                        metronomeService.play();
                                    }else {
                                        // Not playing: only the pattern is applied, and nothing
                                        // starts.
                                        selectItem(selectedRhythm, true);
                                    }
                                    // The strip highlight follows after selectItem has stored the
                                    // position.
                                    rhythmAdapter.selectPosition(selectedRhythm);
                                } else {
                                    PrefsStore.putBoolean("isPhy", false);
                                    phyMode = false;
                                    rv_home_top_rhy.setVisibility(View.INVISIBLE);
                                    rv_home_top_beat.setVisibility(View.VISIBLE);
                                    PrefsStore.putInt("zySelect", selectedBeat);
                                    rv_home_top_beat.scrollToPosition(selectedBeat);

                                    // Mirror case: a playing metronome hands over to
                                    // ProfessionService after selectItem has rebuilt the
                                    // HistoryInfo rows and its emphasis list.
                                    if (metronomeService.isPlaying()){
                                        metronomeService.pause();
                                        selectItem(selectedBeat, true);
                                        professionService.play();
                                    }else {
                                        selectItem(selectedBeat, true);
                                    }

                                    // The beat strip highlight follows after selectItem has stored
                                    // the position.
                                    beatAdapter.selectPosition(selectedBeat);
                                }
                                ((Main2Activity) requireContext()).updateNotification(3);
                                // Dismissed only after the chosen mode, pattern and notification
                                // have been applied.
                                anyLayer.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Dims all sixteen beat-number labels to 0x66FFFFFF, white with alpha 0x66 (about 40 percent),
     * the unselected colour; callers then set the chosen number to opaque white.
     */
    public final void resetBeatNumColors(TextView tv_beats_num_1, TextView tv_beats_num_2, TextView tv_beats_num_3, TextView tv_beats_num_4, TextView tv_beats_num_5, TextView tv_beats_num_6, TextView tv_beats_num_7, TextView tv_beats_num_8, TextView tv_beats_num_9, TextView tv_beats_num_10, TextView tv_beats_num_11, TextView tv_beats_num_12, TextView tv_beats_num_13, TextView tv_beats_num_14, TextView tv_beats_num_15, TextView tv_beats_num_16) {
        tv_beats_num_1.setTextColor(0x66FFFFFF);
        tv_beats_num_2.setTextColor(0x66FFFFFF);
        tv_beats_num_3.setTextColor(0x66FFFFFF);
        tv_beats_num_4.setTextColor(0x66FFFFFF);
        tv_beats_num_5.setTextColor(0x66FFFFFF);
        tv_beats_num_6.setTextColor(0x66FFFFFF);
        tv_beats_num_7.setTextColor(0x66FFFFFF);
        tv_beats_num_8.setTextColor(0x66FFFFFF);
        tv_beats_num_9.setTextColor(0x66FFFFFF);
        tv_beats_num_10.setTextColor(0x66FFFFFF);
        tv_beats_num_11.setTextColor(0x66FFFFFF);
        tv_beats_num_12.setTextColor(0x66FFFFFF);
        tv_beats_num_13.setTextColor(0x66FFFFFF);
        tv_beats_num_14.setTextColor(0x66FFFFFF);
        tv_beats_num_15.setTextColor(0x66FFFFFF);
        tv_beats_num_16.setTextColor(0x66FFFFFF);
    }

    /**
     * Dims all sixteen beat labels to the same 0x66FFFFFF; the chosen label is then set to
     * 0xCCFFFFFF, alpha 0xCC or about 80 percent.
     */
    public final void resetBeatTextColors(TextView tv_beats_1, TextView tv_beats_2, TextView tv_beats_3, TextView tv_beats_4, TextView tv_beats_5, TextView tv_beats_6, TextView tv_beats_7, TextView tv_beats_8, TextView tv_beats_9, TextView tv_beats_10, TextView tv_beats_11, TextView tv_beats_12, TextView tv_beats_13, TextView tv_beats_14, TextView tv_beats_15, TextView tv_beats_16) {
        tv_beats_1.setTextColor(0x66FFFFFF);
        tv_beats_2.setTextColor(0x66FFFFFF);
        tv_beats_3.setTextColor(0x66FFFFFF);
        tv_beats_4.setTextColor(0x66FFFFFF);
        tv_beats_5.setTextColor(0x66FFFFFF);
        tv_beats_6.setTextColor(0x66FFFFFF);
        tv_beats_7.setTextColor(0x66FFFFFF);
        tv_beats_8.setTextColor(0x66FFFFFF);
        tv_beats_9.setTextColor(0x66FFFFFF);
        tv_beats_10.setTextColor(0x66FFFFFF);
        tv_beats_11.setTextColor(0x66FFFFFF);
        tv_beats_12.setTextColor(0x66FFFFFF);
        tv_beats_13.setTextColor(0x66FFFFFF);
        tv_beats_14.setTextColor(0x66FFFFFF);
        tv_beats_15.setTextColor(0x66FFFFFF);
        tv_beats_16.setTextColor(0x66FFFFFF);
    }

    /**
     * Puts all ten rhythm icons back to their unselected drawables, so the caller can then set
     * exactly one to its _s variant.
     */
    public final void resetRhythmIcons(ImageView iv_mode_one, ImageView iv_mode_two, ImageView iv_mode_three, ImageView iv_mode_four, ImageView iv_mode_five, ImageView iv_mode_six, ImageView iv_mode_seven, ImageView iv_mode_eight, ImageView iv_mode_nine, ImageView iv_mode_ten) {
        iv_mode_one.setImageResource(R.mipmap.iv_mode_one);
        iv_mode_two.setImageResource(R.mipmap.iv_mode_two);
        iv_mode_three.setImageResource(R.mipmap.iv_mode_three);
        iv_mode_four.setImageResource(R.mipmap.iv_mode_four);
        iv_mode_five.setImageResource(R.mipmap.icon_dialog_mode_five);
        iv_mode_six.setImageResource(R.mipmap.icon_dialog_mode_six);
        iv_mode_seven.setImageResource(R.mipmap.icon_dialog_mode_seven);
        iv_mode_eight.setImageResource(R.mipmap.icon_dialog_mode_eight);
        iv_mode_nine.setImageResource(R.mipmap.icon_dialog_mode_nine);
        iv_mode_ten.setImageResource(R.mipmap.icon_dialog_mode_ten);
    }

    /**
     * Gives all sixteen beat cells the bg_red_8_none background before one is set to bg_red_8.
     */
    public final void resetBeatBackgrounds(ImageView iv_mode_1, ImageView iv_mode_2, ImageView iv_mode_3, ImageView iv_mode_4, ImageView iv_mode_5, ImageView iv_mode_6, ImageView iv_mode_7, ImageView iv_mode_8, ImageView iv_mode_9, ImageView iv_mode_10, ImageView iv_mode_11, ImageView iv_mode_12, ImageView iv_mode_13, ImageView iv_mode_14, ImageView iv_mode_15, ImageView iv_mode_16) {
        iv_mode_1.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_2.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_3.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_4.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_5.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_6.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_7.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_8.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_9.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_10.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_11.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_12.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_13.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_14.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_15.setBackgroundResource(R.drawable.bg_red_8_none);
        iv_mode_16.setBackgroundResource(R.drawable.bg_red_8_none);
    }
}
