/*
 * Subclasses supply getLayout and initView; the rest are helpers. The static scaleOnTouch,
 * setStatusBarHeight and isFastClick are reused by BaseFragment, so activities and fragments share
 * one click timer. postEventBus feeds the listeners that fragments register with createEventBus.
 */
package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import app.metronome.core.shared.util.MessageEvent;
import butterknife.ButterKnife;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of every screen: layout, view binding, immersive status bar, swipe-back, then initView and
 * the initAnylayerShow hook.
 */
public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Static, so one timer covers every screen and fragment. It starts at 0, so the first click is
     * always accepted.
     */
    private static long lastClickTime;

    public ImmersionBar mImmersionBar;
    private SwipeBackLayout swipeBackLayout;

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. initView
        // runs after binding, so the bound fields are ready.
        setContentView(getLayout());
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.attachToActivity(this);
        initView(savedInstanceState);
        initAnylayerShow();
    }

    /** Runs after initView; subclasses show their startup dialogs here. */
    protected void initAnylayerShow() {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** Shrinks the view while it is pressed; the click itself still goes through. */
    @SuppressLint("ClickableViewAccessibility")
    public void addScaleTouch(View view) {
        view.setOnTouchListener(BaseActivity::scaleOnTouch);
    }

    /**
     * Shrinks the view to 90% on press and restores it on release or cancel. Returning false
     * leaves the event to the view's own click handling.
     */
    static boolean scaleOnTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setScaleX(1f);
                v.setScaleY(1f);
                break;
        }
        return false;
    }

    /** Makes the view as tall as the status bar. */
    public void setStatusHeight(View view) {
        setStatusBarHeight(view);
    }

    static void setStatusBarHeight(View view) {
        // The view must already have layout params, that is, sit in a parent; only the height is
        // changed.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(lp);
    }

    public void postEventBus(int type, Object data) {
        EventBus.getDefault().post(new MessageEvent(type, data));
    }

    /** True when the last accepted click was less than 500 ms ago. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: a click accepted at 1000 ms sets the mark. A click at 1300 returns true and
        // does not move the mark; one at 1600 returns false and becomes the new mark.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
