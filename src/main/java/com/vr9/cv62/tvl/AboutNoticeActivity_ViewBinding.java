/*
 * Routes taps on AboutNoticeActivity's back button to its onViewClicked, and removes that link
 * again in unbind.
 */
package com.vr9.cv62.tvl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutNoticeActivity_ViewBinding implements Unbinder {
    public AboutNoticeActivity target;

    public View ivBackView;

    @UiThread
    public AboutNoticeActivity_ViewBinding(final AboutNoticeActivity target, View source) {
        this.target = target;

        // findRequiredView throws, quoting this description, when the layout has no iv_back. The
        // view is kept so that unbind can clear its listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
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
        // A second unbind fails loudly instead of clearing twice. Dropping target and the listener
        // stops the view from holding on to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
