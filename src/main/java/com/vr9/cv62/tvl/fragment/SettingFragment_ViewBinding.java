/*
 * Binds nine SettingFragment fields to views in its layout and routes taps on eight views to the
 * fragment's onViewClicked. Three of the clickable views are also fragment fields; the other five
 * (feedback, score, share, about and more tools) are found only to receive a listener. Every
 * clickable view is held in its own field here so unbind can detach the listener after the
 * fragment's fields are nulled. Construction must happen on the UI thread once the layout exists,
 * and unbind works once, throwing on a second call.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.R;

public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment target;

  /**
   * These eight fields hold the clickable views for unbind; each is set once in the constructor
   * and nulled after its listener is removed.
   */
  public View tvIntoProView;

  public View clMoreappView;

  public View cslSettingProView;

  public View clFeedbackView;

  public View clScoreView;

  public View clShareView;

  public View clAboutView;

  public View clMoreToolView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
    View view;
    // The description text appears only in the exception thrown when the id is missing, naming
    // both the field and the handler that need it.
    view = Utils.findRequiredView(source, R.id.tv_into_pro, "field 'tv_into_pro' and method 'onViewClicked'");
    target.tv_into_pro = Utils.castView(view, R.id.tv_into_pro, "field 'tv_into_pro'", TextView.class);
    tvIntoProView = view;
    // Every listener forwards to the same onViewClicked, which branches on the view id and applies
    // its own time window on top of this listener's debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both switches are looked up as the switch button class; a different class at these ids makes
    // the cast fail as soon as the fragment binds.
    target.sb_shock = Utils.findRequiredViewAsType(source, R.id.sb_shock, "field 'sb_shock'", FSwitchButton.class);
    target.sb_play = Utils.findRequiredViewAsType(source, R.id.sb_play, "field 'sb_play'", FSwitchButton.class);
    target.banner_more = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'banner_more'", Banner.class);
    view = Utils.findRequiredView(source, R.id.cl_moreapp, "field 'cl_moreapp' and method 'onViewClicked'");
    target.cl_moreapp = Utils.castView(view, R.id.cl_moreapp, "field 'cl_moreapp'", ConstraintLayout.class);
    clMoreappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
    target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    cslSettingProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the view scrollToTop scrolls; after unbind the field is null, which that method
    // checks for.
    target.sv_set = Utils.findRequiredViewAsType(source, R.id.sv_set, "field 'sv_set'", ScrollView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // Only the method is named here, since this view has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.cl_feedback, "method 'onViewClicked'");
    clFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_score, "method 'onViewClicked'");
    clScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share, "method 'onViewClicked'");
    clShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_about, "method 'onViewClicked'");
    clAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_more_tool, "method 'onViewClicked'");
    clMoreToolView = view;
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
    SettingFragment target = this.target;
    // Reading target into a local and nulling the field first means a repeated unbind stops here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.red_point = null;
    target.tv_into_pro = null;
    target.sb_shock = null;
    target.sb_play = null;
    target.banner_more = null;
    target.cl_moreapp = null;
    target.csl_setting_pro = null;
    target.sv_set = null;
    target.iv_screen = null;

    // Detaching the listeners ends the views' references to the fragment through the anonymous
    // classes.
    tvIntoProView.setOnClickListener(null);
    tvIntoProView = null;
    clMoreappView.setOnClickListener(null);
    clMoreappView = null;
    cslSettingProView.setOnClickListener(null);
    cslSettingProView = null;
    clFeedbackView.setOnClickListener(null);
    clFeedbackView = null;
    clScoreView.setOnClickListener(null);
    clScoreView = null;
    clShareView.setOnClickListener(null);
    clShareView = null;
    clAboutView.setOnClickListener(null);
    clAboutView = null;
    clMoreToolView.setOnClickListener(null);
    clMoreToolView = null;
  }
}
