/*
 * The view is inflated unattached, bound with an Unbinder kept for onDestroyView, and then handed
 * to finishCreateView. EventBus registration is opt-in through createEventBus and ends in
 * onDestroyView, together with the bindings.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.metronome.core.shared.util.MessageEvent;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates getLayoutId(), binds the views, then finishCreateView. Offers
 * the same touch, status-bar and click helpers as BaseActivity, and EventBus delivery.
 */
public abstract class BaseFragment extends Fragment {

    /** Receives every MessageEvent posted while this fragment's view exists. */
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    private Unbinder unbinder;
    private OnEventBusListener eventBusListener;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // finishCreateView runs after binding, so bound fields can be used there.
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps events from reaching a fragment whose views are unbound. The
        // check skips fragments that never called createEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        // A second call only swaps the listener; the check prevents a second registration, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(MessageEvent event) {
        // Events posted before a listener is given are dropped. Delivery is on the main thread, so
        // the listener may touch views.
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    public void addScaleTouch(View view) {
        view.setOnTouchListener(BaseActivity::scaleOnTouch);
    }

    public void setStatusHeight(View view) {
        BaseActivity.setStatusBarHeight(view);
    }

    /**
     * Uses BaseActivity's static timer, so a click in the host activity within 500 ms also counts.
     */
    public boolean isFastClick() {
        return BaseActivity.isFastClick();
    }
}
