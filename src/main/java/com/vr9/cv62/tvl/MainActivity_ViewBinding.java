/*
 * Binds MainActivity's annotated views and sends clicks on the three tab containers to
 * onViewClicked through debouncing listeners. The constructor looks up each view as required, and
 * unbind reverses the work by nulling the activity's fields and removing the listeners. The three
 * container views are kept here only so that unbind can detach their listeners.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the binding as cleared.
   */
  public MainActivity target;

  public View homeView;

  public View toolView;

  public View settingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local is reused for each tab container; it is copied into its field before the listener
    // is attached.
    View view;
    target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
    target.rbt_main_tool = Utils.findRequiredViewAsType(source, R.id.rbt_main_tool, "field 'rbt_main_tool'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.red_point = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'red_point'", TextView.class);
    // The tool, home and setting containers all route to the same onViewClicked, which switches on
    // the view id.
    view = Utils.findRequiredView(source, R.id.rl_main_tool, "method 'onViewClicked'");
    toolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views once unbound.
    target.rbt_main_home = null;
    target.rbt_main_tool = null;
    target.rbt_main_setting = null;
    target.iv_new_update = null;
    target.red_point = null;

    toolView.setOnClickListener(null);
    toolView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
