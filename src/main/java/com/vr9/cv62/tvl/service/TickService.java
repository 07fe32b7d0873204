/*
 * Subclasses supply the cycle length, the per-step work and the start and stop hooks. This class
 * owns the timer, the tone generator and the step counter. play resets the counter and posts the
 * first tick, pause cancels it, and onDestroy cancels it and then releases the generator, so no
 * step runs after destruction.
 */
package com.vr9.cv62.tvl.service;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.vr9.cv62.tvl.util.PrefsStore;
import com.vr9.cv62.tvl.wighet.ColumnarView;

/**
 * Shared engine of the three metronome services. While playing, a main-looper handler runs one
 * step every stepInterval() ms (one beat = 60000 / bpm ms). A step may sound an accent or a plain
 * tone; a beat also vibrates when "isStressSchema" is on and refreshes the columnar view if set.
 */
public abstract class TickService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToneGenerator toneGenerator;
    private ColumnarView columnar;
    private boolean playing;
    private int step;
    int bpm = 60;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The modulo uses the current stepCount, so a list that shrinks during play wraps at
            // once: at step 5 with a new count of 4, index is 1.
            int index = step % stepCount();
            step = index + 1;
            onStep(index);
            // Scheduled after onStep, with the interval read at that moment, so a bpm change
            // applies from the next step.
            handler.postDelayed(this, stepInterval());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Volume 80 on ToneGenerator's 0 to 100 scale; released in onDestroy.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
    }

    @Override
    public void onDestroy() {
        playing = false;
        handler.removeCallbacks(tick);
        toneGenerator.release();
        super.onDestroy();
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setColumnar(ColumnarView columnar) {
        this.columnar = columnar;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Starts from the first step at once, after the start callback. */
    public void play() {
        playing = true;
        step = 0;
        // Removing a pending tick first keeps a second play call from starting a second tick
        // chain.
        handler.removeCallbacks(tick);
        onStarted();
        handler.post(tick);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        onStopped();
    }

    long beatInterval() {
        // Whole milliseconds: 60 bpm gives 1000 and 250 gives 240. bpm must not be 0, or the
        // division throws.
        return 60000L / bpm;
    }

    /** One step per beat unless a subclass splits the beat. */
    long stepInterval() {
        return beatInterval();
    }

    /** Steps in one cycle (at least 1). */
    abstract int stepCount();

    abstract void onStep(int step);

    abstract void onStarted();

    abstract void onStopped();

    /** Plays the accent or plain tone; a beat also vibrates (when switched on) and moves the columnar view. */
    void sound(boolean accent, boolean beat) {
        toneGenerator.startTone(accent ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_PROP_BEEP);
        if (!beat) return;
        if (PrefsStore.getBoolean("isStressSchema", false)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
        if (columnar != null) columnar.setdata();
    }
}
