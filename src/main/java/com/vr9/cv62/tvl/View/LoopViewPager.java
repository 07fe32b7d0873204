/*
 * Auto-advancing ViewPager. A single Runnable on a main-thread Handler moves one page on and
 * reposts itself; setLooperPic and onDetachedFromWindow remove it.
 */
package com.vr9.cv62.tvl.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once setLooperPic(true) is called, moves to the next page every 3 s and
 * wraps to page 0 after the last. Looping stops when the view leaves the window.
 */
public class LoopViewPager extends ViewPager {
    private static final long LOOP_DELAY = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps the last page to the first: with 4 pages, index 3 goes to 0. An
                // empty or missing adapter skips the move but keeps the timer running.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean loop) {
        // Removing first keeps at most one run pending, so repeated calls don't stack timers that
        // would page faster.
        handler.removeCallbacks(nextPage);
        if (loop) {
            handler.postDelayed(nextPage, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing restarts looping when the view is attached again; setLooperPic(true) must be
        // called again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
