/*
 * Runs one step per emphasis-list entry on TickService's timer. A row with tone 2 plays the accent
 * tone, every other step plays the plain tone, and each step counts as a beat for vibration and
 * the columnar view. A bound client gets the service through LocalBinder, then sets the listener
 * and the list; either can be swapped at any time, and a null listener silences only the
 * callbacks.
 */
package com.vr9.cv62.tvl.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vr9.cv62.tvl.bean.HistoryGdInfo;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/** Beats metronome of GdFragment: one step per beat, tone 2 rows are accented. */
public class GdService extends TickService {

    public interface TickListener {
        void onClassicChanged(boolean accent, int beat);

        void onBeat(int beat);

        void onPlayStarted();

        void onPlayStopped();
    }

    public class LocalBinder extends Binder {
        public GdService getService() {
            return GdService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private TickListener listener;
    private List<HistoryGdInfo> list = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    public TickListener getTickListener() {
        return listener;
    }

    public void setEmphasisList(List<HistoryGdInfo> list) {
        this.list = list;
    }

    /** Also stores the beat length in "gdInterval" for the pendulum. */
    @Override
    public void setBpm(int bpm) {
        super.setBpm(bpm);
        // beatInterval already uses the bpm just set: 120 stores 500.
        PrefsStore.putLong("gdInterval", beatInterval());
    }

    boolean isAccent(int beat) {
        // Indices past the list's end play plain. With an empty list stepCount is 1, so step 0
        // repeats as a plain beat.
        return beat < list.size() && list.get(beat).getTone() == 2;
    }

    @Override
    int stepCount() {
        return Math.max(1, list.size());
    }

    @Override
    void onStep(int beat) {
        boolean accent = isAccent(beat);
        sound(accent, true);
        if (listener == null) return;
        listener.onClassicChanged(accent, beat);
        listener.onBeat(beat);
    }

    @Override
    void onStarted() {
        if (listener != null) listener.onPlayStarted();
    }

    @Override
    void onStopped() {
        if (listener != null) listener.onPlayStopped();
    }
}
