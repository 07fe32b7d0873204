/*
 * Splits each beat among the steps of the list on TickService's timer. Each step value decides
 * accent, plain sub-step or rest. Clients bind through MetronomeBinder, then set the listener and
 * the list. The listener hears every step, rests included, together with the index reported before
 * it.
 */
package com.vr9.cv62.tvl.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;

/**
 * Rhythm mode of ZYFragment: each beat is split into list.size() equal steps; step value 0 is the
 * beat (accent), 1 a sounding sub-step (plain tone), 2 a rest.
 */
public class MetronomeService extends TickService {

    public interface MetronomeTickListener {
        void onBeatIndexChanged(int oldIndex, int newIndex);

        void onRhythmSelected(int index);

        void startPlaybackWithRecord();

        void resetPlayback();
    }

    public class MetronomeBinder extends Binder {
        public MetronomeService getService() {
            return MetronomeService.this;
        }
    }

    private final MetronomeBinder binder = new MetronomeBinder();
    private MetronomeTickListener listener;
    /**
     * Until a list is set, each beat is a single accented step.
     */
    private List<Integer> list = Collections.singletonList(0);
    /**
     * play does not reset this, so the first callback after a restart reports the previous run's
     * last step as oldIndex.
     */
    private int lastStep;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setTickListener(MetronomeTickListener listener) {
        this.listener = listener;
    }

    public MetronomeTickListener getTickListener() {
        return listener;
    }

    public void setEmphasisList(List<Integer> list) {
        this.list = list;
    }

    /** True unless the step is a rest. */
    boolean sounds(int step) {
        return list.get(step) != 2;
    }

    boolean isBeat(int step) {
        return list.get(step) == 0;
    }

    @Override
    int stepCount() {
        return Math.max(1, list.size());
    }

    @Override
    long stepInterval() {
        // Integer division: a 500 ms beat with 3 steps gives 166 ms steps, 498 ms in all.
        return beatInterval() / stepCount();
    }

    @Override
    void onStep(int step) {
        // The bounds check covers an empty list, where step 0 is counted but has no entry and
        // stays silent. A sub-step plays the plain tone and skips vibration and the columnar
        // update.
        if (step < list.size() && sounds(step)) sound(isBeat(step), isBeat(step));
        if (listener == null) return;
        listener.onBeatIndexChanged(lastStep, step);
        listener.onRhythmSelected(step);
        lastStep = step;
    }

    @Override
    void onStarted() {
        if (listener != null) listener.startPlaybackWithRecord();
    }

    @Override
    void onStopped() {
        if (listener != null) listener.resetPlayback();
    }
}
