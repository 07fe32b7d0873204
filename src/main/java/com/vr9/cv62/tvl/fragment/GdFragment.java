/*
 * Metronome screen: it keeps the tempo in the "gdBPM" preference, edits it through two buttons and
 * two seek bars, and drives a bound GdService that plays the beats and calls back into this
 * fragment. onStart binds the service, and onServiceConnected registers the fragment as its tick
 * listener; playback commands are ignored until serviceBound is set. The accent pattern is stored
 * as HistoryGdInfo rows, rebuilt by selectItem and reloaded and pushed to the service before each
 * start. For non-pro users under the usage limit, canPlay spends one play per start from a counter
 * in preferences. Service callbacks swing the pendulum view, run a per-second clock, and add one
 * HistoryRecord for each start.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryGdInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.GdService;

import lib.shared.app.main.adapter.RhythmAdapter;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class GdFragment extends BaseFragment implements ServiceConnection, GdService.TickListener {

    /**
     * Hint bar shown during playback only for non-pro users under the usage limit; tapping it
     * opens the playing dialog.
     */
    @BindView(R.id.csl_seek_none)
    public ConstraintLayout csl_seek_none;
    /**
     * Seconds shown by the playback clock: clockTick adds one each second, pauseBeat keeps the
     * value, and onPlayStopped resets it to 0.
     */
    public int elapsedSeconds = 0;
    public RhythmAdapter adapter;
    /**
     * Becomes true in onServiceConnected and false in onServiceDisconnected; isServiceReady needs
     * it together with a non-null service.
     */
    public boolean serviceBound = false;
    public GdService service;
    @BindView(R.id.rv_home_top)
    public RecyclerView rv_home_top;


    @BindView(R.id.cl_guidle)
    public ConstraintLayout cl_guidle;

    @BindView(R.id.tv_profession_prestissimo)
    public TextView tv_profession_prestissimo;


    @BindView(R.id.cl_home_play)
    public ConstraintLayout cl_home_play;
    @BindView(R.id.seek_bar)
    public SeekBar seek_bar;

    @BindView(R.id.seekbar)
    public SeekBar seekbar;

    @BindView(R.id.ll_times)
    public LinearLayout ll_times;

    @BindView(R.id.tv_times)
    public TextView tv_times;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.iv_classic_traditional)
    public ImageView iv_classic_traditional;

    @BindView(R.id.iv_bpm_up)
    public ImageView iv_bpm_up;

    @BindView(R.id.iv_bpm_down)
    public ImageView iv_bpm_down;

    @BindView(R.id.iv_rhythm_play)
    public ImageView iv_rhythm_play;

    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;

    @BindView(R.id.csl_seekbar)
    public ConstraintLayout csl_seekbar;

    public Handler intervalHandler = new Handler();
    /**
     * Self-rescheduling loop with a period of "gdInterval" ms (default 1000) and no other work; it
     * ends once the fragment is detached or its callbacks are removed.
     */
    public Runnable intervalTick = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) return; // 已脱离 Activity，直接退出循环

            intervalHandler.postDelayed(this, PrefsStore.getLong("gdInterval", 1000L));
        }
    };

    public Handler clockHandler = new Handler();
    /**
     * Playback clock, posted by onPlayStarted and removed on pause, stop and destroy.
     */
    public Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) return; // 已脱离 Activity，直接退出循环

            // The count goes up before the first display, so a clock posted from 0 shows 1 at
            // once.
            elapsedSeconds++;
            ((Main2Activity) requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
            ((Main2Activity) requireActivity()).updateNotification(0);

            clockHandler.postDelayed(this, 1000); // one tick per second
        }
    };

    /**
     * Routes the five bound controls; the BPM buttons keep the tempo between 30 and 250 and keep
     * the labels, the first seek bar, the preference and the service in step.
     */
    @OnClick({R.id.cl_home_play, R.id.iv_bpm_down, R.id.iv_bpm_up, R.id.ll_times, R.id.csl_seek_none})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csl_seek_none:
                // "pqw" records which action opened the playing dialog: "0" here and for the BPM
                // buttons, "2" from selectItem, "-1" when the play button runs normally.
                PrefsStore.putString("pqw","0");
                ((Main2Activity)requireContext()).showPlayingDialog();
                break;
            case R.id.ll_times:
                ((Main2Activity)requireContext()).onTabReserved(8);
                ((Main2Activity)requireContext()).showProDialog();
                break;
            case R.id.cl_home_play:
                // With no service yet, the tap does nothing and leaves "pqw" untouched.
                if (service==null) return;
                PrefsStore.putString("pqw","-1");
                // canPlay also spends one play for limited users. When the service is already
                // playing it returns true without counting, so pausing costs nothing.
                if (canPlay()){
                    ((Main2Activity)requireContext()).pauseCurrentPlayback(true);
                    if (service!=null) {
                        // The accent pattern is reloaded from the database on every tap, so a
                        // selection made while unbound still reaches the service.
                        emphasisList = LitePal.findAll(HistoryGdInfo.class);
                        if (isServiceReady()) {
                            service.setEmphasisList(emphasisList);
                        }
                    }
                    // Stops here when a service reference exists but the binding has dropped.
                    if (!isServiceReady())return;
                    if (service.isPlaying()){
                        service.pause();
                    }else {
                        // Clears any pending interval loop, because onPlayStarted posts it again
                        // and the loop would otherwise run twice.
                        intervalHandler.removeCallbacks(intervalTick);
                        if (service!=null){
                            // The stored tempo is pushed before play() so the first beats already
                            // use it.
                            service.setBpm(PrefsStore.getInt("gdBPM",60));
                        }
                        service.play();
                        ((Main2Activity)requireActivity()).updateNotification(2);
                        Log.e("a313","66");
                    }
                }else {
                    // The play limit is used up: clears "serviceNeedPlaying" and shows the used-up
                    // dialog instead of playing.
                    PrefsStore.putBoolean("serviceNeedPlaying",false);
                    ((Main2Activity)requireActivity()).showUsedUpDialog(0);
                }
                break;

            case R.id.iv_bpm_down:
                // Limited non-pro users cannot change the tempo while the service is playing; the
                // playing dialog opens instead.
                if (!PrefsStore.getBoolean("isPro",false) && AppConfig.isUsageLimited() && isServiceReady() && service.isPlaying()){
                    PrefsStore.putString("pqw","0");
                    ((Main2Activity)requireContext()).showPlayingDialog();
                    return;
                }
                int bpm2 = PrefsStore.getInt("gdBPM", 60);
                // The floor is 30: 31 goes to 30, and at 30 only the toast appears.
                if (bpm2 > 30) {
                    bpm2 = bpm2 - 1;
                    tv_bpm.setText("" + bpm2);
                    // Progress is stored inverted: 59 bpm gives progress 191. Only seek_bar is
                    // moved here, not seekbar.
                    seek_bar.setProgress(250 - bpm2);
                    tv_profession_prestissimo.setText(getTempoName(bpm2));

                    PrefsStore.putInt("gdBPM", bpm2);
                    // Both branches refresh the notification; the tempo is only sent on when a
                    // service exists.
                    if (service != null) {
                        service.setBpm(bpm2);
                        ((Main2Activity)requireContext()).updateNotification(3);
                    }else {
                        ((Main2Activity)requireContext()).updateNotification(3);
                    }
                } else {
                    Toast.makeText(requireContext(), "BPM已经最低了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_bpm_up:
                if (!PrefsStore.getBoolean("isPro",false) && AppConfig.isUsageLimited() && isServiceReady()  && service.isPlaying()){
                    PrefsStore.putString("pqw","0");
                    ((Main2Activity)requireContext()).showPlayingDialog();
                    return;
                }
                int bpm = PrefsStore.getInt("gdBPM", 60);
                // The ceiling is 250: 249 goes to 250, which sets progress to 0.
                if (bpm < 250) {
                    bpm = bpm + 1;
                    tv_bpm.setText("" + bpm);
                    seek_bar.setProgress(250 - bpm);
                    tv_profession_prestissimo.setText(getTempoName(bpm));
                    PrefsStore.putInt("gdBPM", bpm);
                    if (service != null) {
                        service.setBpm(bpm);
                        ((Main2Activity)requireContext()).updateNotification(3);
                    }else {
                        ((Main2Activity)requireContext()).updateNotification(3);
                    }
                } else {
                    Toast.makeText(requireContext(), "BPM已经最高了", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Rebuilds the accent rows for pattern index i, giving i+1 beats. For example, i=3 saves rows
     * "0".."3" with tones 2,1,1,1, while i=0 saves a single row with tone 1 and no accent. If the
     * user is limited, the call came with isRC set and playback is running, the choice is parked
     * in "clickItem" and the dialog opens instead.
     */
    public void selectItem(int i, boolean isRC) {
        int clickItem = i;
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited() && isRC && isServiceReady() && service.isPlaying() ){
            PrefsStore.putString("pqw","2");
            PrefsStore.putInt("clickItem",clickItem);
            ((Main2Activity) requireContext()).showPlayingDialog();
        }else {
            PrefsStore.putInt("gdSelect", i);
            // Old rows are removed first so the table always holds exactly one pattern.
            LitePal.deleteAll(HistoryGdInfo.class);
            for (int j = 0; j < i+1; j++) {
                HistoryGdInfo beatInfo = new HistoryGdInfo();
                beatInfo.setTone(1);
                if (i!=0&&j == 0) {
                    beatInfo.setTone(2);
                }
                beatInfo.setNum(j + "");
                beatInfo.save();
            }

            // Sent only while bound; otherwise the next play reloads the rows from the database.
            if (isServiceReady()) {
                service.setEmphasisList(LitePal.findAll(HistoryGdInfo.class));
                Log.e("aqq", "" + LitePal.findAll(HistoryGdInfo.class).size());
            }
        }

    }

    /**
     * Latest accent flag received from the service in onClassicChanged.
     */
    public boolean classicHighlight;

    /**
     * Each classic-beat callback starts one swing of the pendulum and sets the icon to its
     * highlighted or plain image.
     */
    @Override
    public void onClassicChanged(boolean accent, int beat) {
        classicHighlight = accent;
        updateClassicIcon(accent);
    }

    /**
     * Swing direction alternates through the persisted "right" flag. When it is false, the view
     * swings from 28 to -28 degrees and the flag is stored as true; the next call swings back.
     * Each swing lasts "gdInterval" ms.
     */
    public void updateClassicIcon(boolean highlight) {
        // Views are null once unbound; the method then returns before touching the flag.
        if (csl_seekbar == null) return;
        boolean right = false;
        if (!PrefsStore.getBoolean("right", false)) {
            csl_seekbar.startAnimation(createRotateBackward(PrefsStore.getLong("gdInterval", 1000L)));
            right =true;
        }else {
            csl_seekbar.startAnimation(createRotateForward(PrefsStore.getLong("gdInterval", 1000L)));
        }

        PrefsStore.putBoolean("right",right);
        // The image change is handed back to the UI thread, where view calls must run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iv_classic_traditional != null)
                            iv_classic_traditional.setImageResource(highlight ? R.mipmap.bg_traditional_highlight : R.mipmap.bg_traditional);
                    }
                });
            }
        }).start();
    }


    public void refreshAdapter(int p) {
        if (adapter != null) {
            adapter.setSelectedPosition(p);
        }
    }

    /**
     * Last accent list read from the HistoryGdInfo rows and handed to the service.
     */
    public List<HistoryGdInfo> emphasisList;

    /**
     * Initial setup after the views are bound: both seek bars and the labels start from the stored
     * tempo, and each bar commits the tempo only when released.
     */
    @Override
    public void finishCreateView(Bundle state) {
        // Resets the pending dialog action for a fresh screen.
        PrefsStore.putString("pqw","-1");
        adapter = new RhythmAdapter(requireContext());
        rv_home_top.setAdapter(adapter);
        addScaleTouch(cl_home_play);

        int gdBPM = PrefsStore.getInt("gdBPM", 60);
        tv_bpm.setText("" + gdBPM);
        tv_profession_prestissimo.setText(getTempoName(gdBPM));
        seek_bar.setProgress(250 - gdBPM);
        seekbar.setProgress(250 - gdBPM);
        addScaleTouch(iv_bpm_down);
        addScaleTouch(iv_bpm_up);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("1908", "seekBarProgress: " + progress);
                if (tv_bpm != null) {

                    // 220 - progress + 30 equals 250 - progress, so progress 190 reads as 60 bpm.
                    // While dragging, only the labels change.
                    tv_bpm.setText("" + (220 - progress + 30));
                    tv_profession_prestissimo.setText(getTempoName((220 - progress + 30)));

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("1908", "onStopTrackingTouch: " + seekBar.getProgress());
                // Like the second bar, release saves the tempo and retimes the service.
                PrefsStore.putInt("gdBPM", 250 - seekBar.getProgress());
                if (service != null) {
                    // Same value as the one just stored, so the preference and the service agree.
                    service.setBpm(250 - seekBar.getProgress());
                }
                ((Main2Activity) requireContext()).updateNotification(3);
            }
        });

        // Second bar mirrors its value onto seek_bar. That call also fires seek_bar's own progress
        // listener with the same value, though not its release handler, so the commit happens in
        // this listener's release.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("1908", "seekbar: " + progress);
                if (seek_bar != null) {
                    seek_bar.setProgress(progress);
                    tv_bpm.setText("" + (220 - progress + 30));
                    tv_profession_prestissimo.setText(getTempoName((220 - progress + 30)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("1908", "onStopTrackingTouch: " + seekBar.getProgress());
                PrefsStore.putInt("gdBPM", 250 - seekBar.getProgress());
                if (service!=null){
                    // 220 - progress + 30 equals the 250 - progress stored just above.
                    service.setBpm(220 - seekBar.getProgress()+30);
                }
                ((Main2Activity)requireContext()).updateNotification(3);
            }
        });

        updateTimesHint();

        // For a pattern index above 3, the list scrolls so that item index-3 is in view; for
        // example, 7 scrolls to 4.
        int gdSelect = PrefsStore.getInt("gdSelect", 0);
        if (gdSelect > 3) {
            rv_home_top.scrollToPosition(gdSelect - 3);
        }
    }


    /**
     * Maps a tempo to an Italian tempo term using ranges whose upper bounds are inclusive: 60
     * gives "Adagio" (above 55, up to 65) and 120 gives "Allegro".
     */
    public final String getTempoName(int bpm) {
        String s = "Grave";
        if (bpm <= 40) {
            return s;
        }
        if (bpm > 40 && bpm <= 45) {
            s = "Lento";
            return s;
        }

        if (bpm > 45 && bpm <= 50) {
            s = "Largo";
            return s;
        }
        if (bpm > 50 && bpm <= 55) {
            s = "Larghetto";
            return s;
        }
        if (bpm > 55 && bpm <= 65) {
            s = "Adagio";
            return s;
        }
        if (bpm > 65 && bpm <= 69) {
            s = "Adagietto";
            return s;
        }
        if (bpm > 69 && bpm <= 72) {
            s = "Andante moderato";
            return s;
        }
        if (bpm > 72 && bpm <= 77) {
            s = "Andante";
            return s;
        }
        if (bpm > 77 && bpm <= 83) {
            s = "Andantino";
            return s;
        }
        if (bpm > 83 && bpm <= 85) {
            s = "Marcia moderato";
            return s;
        }
        if (bpm > 85 && bpm <= 97) {
            s = "Moderato";
            return s;

        }
        if (bpm > 97 && bpm <= 109) {
            s = "Allegretto";
            return s;

        }
        if (bpm > 109 && bpm <= 132) {
            s = "Allegro";
            return s;

        }
        if (bpm > 132 && bpm <= 140) {
            s = "Vivace";
            return s;

        }
        if (bpm > 140 && bpm <= 150) {
            s = "Vivacissimo";
            return s;
        }
        if (bpm > 150 && bpm <= 167) {
            s = "Allegrissimo";
            return s;
        }
        if (bpm > 167 && bpm <= 177) {
            s = "Presto";
            return s;

        }
        if (bpm > 177 && bpm <= 500) {
            s = "Prestissimo";
            return s;

        }
        // Only tempos above 500 get here, and they fall back to the initial "Grave".
        return s;
    }


    /**
     * The stored "screenHeight" picks the layout: above 2100, or with the default 2350, the tall
     * layout; otherwise the short one.
     */
    @Override
    public int getLayoutId() {
        if (PrefsStore.getInt("screenHeight", 2350) > 2100) {
            return R.layout.fragment_gd;
        } else return R.layout.fragment_gd_duan;

    }

    /**
     * Applies a tempo set from outside, with no clamping, to the labels, seek_bar, the preference
     * and the service; seekbar is not moved.
     */
    public void setBpm(int gdBpm) {
        tv_bpm.setText("" + gdBpm);
        seek_bar.setProgress(250 - gdBpm);
        tv_profession_prestissimo.setText(getTempoName(gdBpm));
        PrefsStore.putInt("gdBPM", gdBpm);
        if (service != null) {
            service.setBpm(gdBpm);
            ((Main2Activity)requireContext()).updateNotification(3);

        }else {
            ((Main2Activity)requireContext()).updateNotification(3);
        }


    }

    /**
     * Half-width of the pendulum swing in degrees.
     */
    public final float getSwingAngle() {
        return 28;
    }
    public Animation rotateBackward = null;
    public Animation rotateForward = null;

    /**
     * The method will define rotateForward Animation
     * @param duration of animation in milli seconds
     */
    public Animation createRotateForward (long duration) {
        // The pivot sits at the horizontal center and 98% down the view, so the view swings around
        // a point near its bottom edge.
        rotateForward = new RotateAnimation(-getSwingAngle(), getSwingAngle(),
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.98f);
        // One pass with no repeats; the next swing comes from the next onClassicChanged call.
        rotateForward.setRepeatCount(0);
        rotateForward.setDuration(duration);
        return rotateForward;
    }

    /**
     * The method will define rotateBackward Animation
     * @param duration of animation in milli seconds
     */
    public Animation createRotateBackward (long duration) {
        rotateBackward = new RotateAnimation(getSwingAngle(), -getSwingAngle(),
                Animation.RELATIVE_TO_SELF, 0.50f,
                Animation.RELATIVE_TO_SELF, 0.98f);
        rotateBackward.setRepeatCount(0);
        rotateBackward.setDuration(duration);
        return rotateBackward;
    }

    public void hideSeekBar() {
        if (seek_bar != null)
            seek_bar.setVisibility(View.INVISIBLE);
    }

    public void showSeekBar() {
        if (seek_bar != null)
            seek_bar.setVisibility(View.VISIBLE);
    }

    public void hideGuide() {
        if (cl_guidle != null)
            cl_guidle.setVisibility(View.GONE);
    }


    public final boolean isServiceReady() {
        return serviceBound && service != null;
    }

    public boolean isServicePlaying() {
        return isServiceReady() && service != null && service.isPlaying();
    }

    /**
     * Makes the same checks as canPlay without spending a play, so it can be called freely. The
     * limit is 5 when "getAd" is set, otherwise "initTime" (default 2).
     */
    public boolean isPlayAllowed() {
        if (isServiceReady()&&service.isPlaying())return true;
        if (PrefsStore.getBoolean("isPro", false)) {
            return true;
        }
        if (AppConfig.isUsageLimited()) {
            if (PrefsStore.getBoolean("getAd", false)) {
                return PrefsStore.getInt("playCount", 0) != 5;
            } else {
                return PrefsStore.getInt("playCount", 0) != PrefsStore.getInt("initTime", 2);
            }
        }
        return true;
    }

    /**
     * Checks the limit and spends one play. With "getAd" unset and "initTime" 2, playCount goes 0
     * to 1, then 1 to 2, and at 2 it returns false. Pro users and non-limited users never spend a
     * play.
     */
    public boolean canPlay() {
        if (isServiceReady()&&service.isPlaying())return true;
        if (PrefsStore.getBoolean("isPro", false)) {
            return true;
        }
        if (AppConfig.isUsageLimited()) {

            if (PrefsStore.getBoolean("getAd", false)) {
                if (PrefsStore.getInt("playCount", 0) == 5) {
                    return false;
                }
            } else {
                if (PrefsStore.getInt("playCount", 0) == PrefsStore.getInt("initTime", 2)) {
                    return false;
                }
            }
            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) + 1);

        }

        return true;
    }


    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; the connection completes later
     * in onServiceConnected, so the service is not usable when this returns.
     */
    @Override
    public void onStart() {
        try {
            Intent intent = new Intent(requireActivity(), GdService.class);
            requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are removed explicitly because, left alone, they stop only when they next
        // find the fragment detached.
        intervalHandler.removeCallbacks(intervalTick);
        clockHandler.removeCallbacks(clockTick);
        if (isServiceReady()) {
            // The views are unbound by now: onPlayStopped must not run for this pause. A newer
            // screen may have taken the shared service's listener already: that one stays.
            if (service.getTickListener() == this) service.setTickListener(null);
            if (service.isPlaying()){
                service.pause();
            }
        }
        // Unbinding only happens while the binding is still reported as live.
        if (isServiceReady())
            requireActivity().unbindService(this);

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Works only with GdService's in-process LocalBinder; the cast fails for any other binder.
        GdService.LocalBinder binder = (GdService.LocalBinder) iBinder;
        service = binder.getService();
        service.setTickListener(this);
        serviceBound = true;
        // When "newCrete" is set, a service that was already playing is paused as soon as this
        // screen binds to it.
        if (PrefsStore.getBoolean("newCrete",false)){
            if (isServicePlaying()) {
                pauseService();
                Log.e("q38","4");
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The service reference is kept, but isServiceReady now returns false, so playback
        // commands stop.
        serviceBound = false;
    }

    /**
     * Pauses playback, stops the clock, hides the hint and shows the frozen time; it does nothing
     * if the service is not playing.
     */
    public void pauseBeat() {
        Log.e("asd13","a");

        // Unlike onPlayStopped, this keeps elapsedSeconds, so the clock continues from the same value.
        if (isServiceReady()&&service.isPlaying()){
            service.pause();
            clockHandler.removeCallbacks(clockTick);
            csl_seek_none.setVisibility(View.GONE);
            ((Main2Activity)requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        }

    }

    /**
     * Pauses only the service; the clock and the UI are left to the service callbacks.
     */
    public void pauseService() {
        Log.e("asd13","b");

        if (isServiceReady()&&service.isPlaying()){
            service.pause();
        }

    }

    public void hideTimesHint() {
        if (csl_seek_none != null)
            csl_seek_none.setVisibility(View.GONE);
    }


    /**
     * Shows the remaining-uses banner in place of the title. With "getAd" set, it appears once
     * playCount passes 1 and counts down from 5: playCount 3 shows 2 left. Otherwise it appears
     * after 6 and counts down from 10: playCount 8 shows 2 left.
     */
    public void updateTimesHint() {
        if (PrefsStore.getBoolean("isPro", false)) {
            ll_times.setVisibility(View.INVISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            return;
        }
        if (AppConfig.isUsageLimited()) {
            int playCount = PrefsStore.getInt("playCount", 0);
            if (PrefsStore.getBoolean("getAd", false)) {
                if (playCount > 1) {
                    ll_times.setVisibility(View.VISIBLE);
                    tv_times.setText("还有" + (5 - playCount) + "次使用，马上去升级 >");
                    tv_title.setVisibility(View.INVISIBLE);
                } else {
                    ll_times.setVisibility(View.INVISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                }
            } else {
                if (playCount > 6) {
                    ll_times.setVisibility(View.VISIBLE);
                    tv_times.setText("还有" + (10 - playCount) + "次使用，马上去升级 >");
                    tv_title.setVisibility(View.INVISIBLE);
                } else {
                    ll_times.setVisibility(View.INVISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ll_times.setVisibility(View.INVISIBLE);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    public void selectAdapterItem(int i) {
        if (adapter != null) {
            adapter.setSelectedPosition(i);
            rv_home_top.scrollToPosition(i);
        }
    }

    /**
     * Per-tick callback left empty; the pendulum is driven by onClassicChanged.
     */
    @Override
    public void onBeat(int tick) {

    }

    /**
     * Called by the service when playback begins. requireContext throws once the fragment is
     * detached, and the early return then skips all UI work.
     */
    @Override
    public void onPlayStarted() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ((Main2Activity)requireContext()).setCurrentMode(0);
        AppConfig.onEvent(requireContext(),"gd_play");
        ((Main2Activity)requireContext()).handlePlayStart();
        cl_home_play.setBackgroundResource(R.drawable.bg_pasue);
        iv_rhythm_play.setImageResource(R.mipmap.icon_pause);

        if (service != null) {
            // The stored tempo is applied again in case it changed between the play request and
            // this callback.
            service.setBpm(PrefsStore.getInt("gdBPM", 60));
        }
        if (intervalHandler != null) {
            // post runs both loops at the next turn of the main thread rather than after a delay.
            intervalHandler.post(intervalTick);
        }
        if (clockHandler != null) {
            clockHandler.post(clockTick);
        }

        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
            csl_seek_none.setVisibility(View.VISIBLE);
        }
        PrefsStore.putBoolean("twoPlay",true);

        // Builds a time stamp of the form month.day.year hour:mm; only the minute is zero-padded,
        // so minute 5 becomes "05" while the hour stays unpadded.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 注意：Calendar.MONTH 的范围是 0-11
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        String formattedMinute = minute < 10 && minute >= 0 ? "0" + minute : minute + "";
        String time = month + "." + day + "." + year + " " + hour + ":" + formattedMinute;

        String bpm = PrefsStore.getInt("gdBPM", 60) + "";
        // Row count minus one is the index passed to selectItem, since it saves i+1 rows; an empty
        // table gives -1, which is turned into 0.
        String select = (LitePal.findAll(HistoryGdInfo.class).size() - 1) + "";
        if (select.equals("-1")) {
            select = "0";
        }
        // The key joins tempo, index and "2", so 60 bpm with index 3 gives "6032". The older
        // record with the same key is deleted, which keeps one entry per tempo and pattern,
        // carrying the newest time.
        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", bpm + select + "2");
        HistoryRecord historyRecord = new HistoryRecord();
        historyRecord.setBeatsSchema("2");
        historyRecord.setBpm(bpm);
        historyRecord.setSelect(select);
        historyRecord.setIdq(bpm + select + "2");
        historyRecord.setTime(time);
        // Ids come from the "historyId" counter, which is incremented after each use.
        historyRecord.setId(PrefsStore.getInt("historyId", 0));
        PrefsStore.putInt("historyId", PrefsStore.getInt("historyId", 0) + 1);
        historyRecord.save();
        List<HistoryRecord> all = LitePal.findAll(HistoryRecord.class);
        // Keeps "gdSelect" in step with the pattern that was actually played.
        PrefsStore.putInt("gdSelect", Integer.valueOf(select).intValue());
        ((Main2Activity)requireContext()).updateHistory(all);


    }

    /**
     * Called by the service when playback ends; it restores the play button, stops the pendulum
     * and both loops, and resets the clock to 0.
     */
    @Override
    public void onPlayStopped() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        cl_home_play.setBackgroundResource(R.drawable.bg_red_21);
        iv_rhythm_play.setImageResource(R.mipmap.icon_play);
        // Sets the icon back to its plain image and flips "right"; the swing this call starts is
        // cancelled on the next line.
        updateClassicIcon(false);
        if (csl_seekbar != null) csl_seekbar.clearAnimation();
        if (intervalHandler != null) {
            intervalHandler.removeCallbacks(intervalTick);
        }
        if (clockHandler != null) {
            clockHandler.removeCallbacks(clockTick);
        }
        csl_seek_none.setVisibility(View.GONE);
        elapsedSeconds = 0;
        ((Main2Activity)requireActivity()).setTimeText(AppConfig.formatTime(elapsedSeconds));
        ((Main2Activity)requireActivity()).updateNotification(0);
        ((Main2Activity)requireActivity()).resetPlayers();
    }

    /**
     * Restarts playback with the current pattern and tempo. canPlay spends a play only when the
     * service was not already playing.
     */
    public void restartPlay() {
        if (canPlay()){
            if (service!=null&&service.isPlaying()){
                service.pause();
            }
            if (service != null) {
                emphasisList = LitePal.findAll(HistoryGdInfo.class);
                if (isServiceReady()) {
                    service.setEmphasisList(emphasisList);
                }
            }
            // Checks only the binding flag before calling play().
            if (serviceBound) {
                intervalHandler.removeCallbacks(intervalTick);

                if (service!=null){
                    service.setBpm(PrefsStore.getInt("gdBPM",60));
                }
                service.play();
                ((Main2Activity)requireActivity()).updateNotification(2);
                Log.e("a313","55");
            }
        }

    }

    /**
     * Resumes without calling canPlay, so no play is spent. The other player is stopped first,
     * then the fresh pattern and tempo are sent before play().
     */
    public void resumePlayback() {
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ((Main2Activity) requireContext()).stopZyPlayback();
        if (service != null) {

            emphasisList = LitePal.findAll(HistoryGdInfo.class);
            if (isServiceReady()) {
                service.setEmphasisList(emphasisList);
            }

        }

        if (isServiceReady()&&!service.isPlaying()){
            intervalHandler.removeCallbacks(intervalTick);

            // The hint bar is shown here directly, as onPlayStarted also does for limited non-pro
            // users.
            if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
                csl_seek_none.setVisibility(View.VISIBLE);
            }
            if (service!=null){
                service.setBpm(PrefsStore.getInt("gdBPM",60));
            }
            service.play();
        }
    }
}
