/*
 * Runs one step per emphasis-list entry on TickService's timer, accenting rows with tone 2, and
 * tells the listener the step and the cycle length. Clients bind through ProfessionBinder, then
 * set the listener and the list. A null listener silences the callbacks only, not the sound.
 */
package com.vr9.cv62.tvl.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vr9.cv62.tvl.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

/** Beat mode of ZYFragment: one step per beat, tone 2 rows are accented. */
public class ProfessionService extends TickService {

    public interface ProfessionTickListener {
        void onTick(int beat, int beats);

        void onBeatSelected(int beat);

        void startPlayback();

        void stopPlayback();
    }

    public class ProfessionBinder extends Binder {
        public ProfessionService getService() {
            return ProfessionService.this;
        }
    }

    private final ProfessionBinder binder = new ProfessionBinder();
    private ProfessionTickListener listener;
    private List<HistoryInfo> list = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setTickListener(ProfessionTickListener listener) {
        this.listener = listener;
    }

    public ProfessionTickListener getTickListener() {
        return listener;
    }

    public void setEmphasisList(List<HistoryInfo> list) {
        this.list = list;
    }

    boolean isAccent(int beat) {
        // Beats past the list's end, including step 0 of an empty list, play plain.
        return beat < list.size() && list.get(beat).getTone() == 2;
    }

    @Override
    int stepCount() {
        return Math.max(1, list.size());
    }

    @Override
    void onStep(int beat) {
        sound(isAccent(beat), true);
        if (listener == null) return;
        // beats is stepCount, so an empty list reports 1.
        listener.onTick(beat, stepCount());
        listener.onBeatSelected(beat);
    }

    @Override
    void onStarted() {
        if (listener != null) listener.startPlayback();
    }

    @Override
    void onStopped() {
        if (listener != null) listener.stopPlayback();
    }
}
