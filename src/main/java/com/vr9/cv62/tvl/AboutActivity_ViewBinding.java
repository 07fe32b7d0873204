/*
 * Connects AboutActivity to its layout: the constructor looks up each required view, writes it
 * into the matching activity field, and wires six clickable views to onViewClicked through Butter
 * Knife's debouncing listener. It keeps its own reference to those six views so unbind can detach
 * their listeners. unbind nulls the activity fields and listeners and may run only once per
 * binding; a second call throws.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    public AboutActivity target;

    /**
     * Listener holders kept only for unbind; none of these is written into the activity.
     */
    public View ivAboutBackView;
    public View rlSettingScoreView;
    public View rlSettingInvitedView;
    public View rlAboutUpdateView;
    public View rlTestGoogleView;
    public View rlAboutNoticeView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is absent or of another
        // type, so a layout missing any of these ids breaks binding at construction.
        target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
        target.tv_about_version = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tv_about_version'", TextView.class);
        target.tv_about_score_en = Utils.findRequiredViewAsType(source, R.id.tv_about_score_en, "field 'tv_about_score_en'", TextView.class);
        target.tv_about_invited_en = Utils.findRequiredViewAsType(source, R.id.tv_about_invited_en, "field 'tv_about_invited_en'", TextView.class);
        target.tv_update_en = Utils.findRequiredViewAsType(source, R.id.tv_update_en, "field 'tv_update_en'", TextView.class);
        target.tv_about_title_en = Utils.findRequiredViewAsType(source, R.id.tv_about_title_en, "field 'tv_about_title_en'", TextView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.cl_about = Utils.findRequiredViewAsType(source, R.id.cl_about, "field 'cl_about'", ConstraintLayout.class);
        // The back icon is only a click source: it is found without a type check and never stored
        // on the activity.
        View view = Utils.findRequiredView(source, R.id.iv_about_back, "method 'onViewClicked'");
        ivAboutBackView = view;
        // Every listener forwards to the same onViewClicked, which tells the rows apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_score, "method 'onViewClicked'");
        rlSettingScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_setting_invited, "method 'onViewClicked'");
        rlSettingInvitedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_update, "method 'onViewClicked'");
        rlAboutUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_test_google, "method 'onViewClicked'");
        rlTestGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_notice, "method 'onViewClicked'");
        rlAboutNoticeView = view;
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
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from this point on.
        this.target = null;

        target.red_point = null;
        target.tv_about_version = null;
        target.tv_about_score_en = null;
        target.tv_about_invited_en = null;
        target.tv_update_en = null;
        target.tv_about_title_en = null;
        target.iv_new_update = null;
        target.cl_about = null;

        // Removing the listeners drops the views' references to the activity held by the captured
        // target.
        ivAboutBackView.setOnClickListener(null);
        ivAboutBackView = null;
        rlSettingScoreView.setOnClickListener(null);
        rlSettingScoreView = null;
        rlSettingInvitedView.setOnClickListener(null);
        rlSettingInvitedView = null;
        rlAboutUpdateView.setOnClickListener(null);
        rlAboutUpdateView = null;
        rlTestGoogleView.setOnClickListener(null);
        rlTestGoogleView = null;
        rlAboutNoticeView.setOnClickListener(null);
        rlAboutNoticeView = null;
    }
}
