/*
 * Looks up tv_start, stores it as a Button in the activity's tv_start field and routes its clicks
 * to onViewClicked; unbind undoes both.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstActivity_ViewBinding implements Unbinder {
    public FirstActivity target;

    public View tvStartView;

    @UiThread
    public FirstActivity_ViewBinding(final FirstActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onViewClicked'");
        // castView fails with this description if the view with id tv_start is not a Button.
        target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", Button.class);
        tvStartView = view;
        // Clicks go through ButterKnife's debouncing listener, so rapid repeat taps are filtered
        // before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled first while still reaching the activity to clear
        // tv_start. A second call throws.
        FirstActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_start = null;

        tvStartView.setOnClickListener(null);
        tvStartView = null;
    }
}
