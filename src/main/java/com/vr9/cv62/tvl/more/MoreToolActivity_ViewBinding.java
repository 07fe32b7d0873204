/*
 * Connects a MoreToolActivity to its views. It stores iv_screen in the activity's field and gives
 * eight views, the back button and seven tool entries, debounced listeners that forward each click
 * to target.onViewClicked. Each clickable view is also kept in a field here, because unbind later
 * needs it to remove the listener. unbind may run only once: it clears the activity's field,
 * detaches all eight listeners and drops every stored reference.
 */
package com.vr9.cv62.tvl.more;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class MoreToolActivity_ViewBinding implements Unbinder {
  public MoreToolActivity target;

  public View backView;

  public View rulerView;

  public View compassView;

  public View spiritView;

  public View calculatorView;

  public View calendarView;

  public View speedTestView;

  public View colorPickerView;

  @UiThread
  public MoreToolActivity_ViewBinding(final MoreToolActivity target, View source) {
    this.target = target;

    View view;
    // iv_screen has no click handler, so it is only bound as a field and gets no View field of its
    // own here.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // The description names only the method because the activity has no field for this id; it is
    // used in the exception thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Each listener is a separate debounced instance, yet Butter Knife's debounce state is shared
    // across them, so tapping two entries within one main-thread frame opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ruler, "method 'onViewClicked'");
    rulerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_compass, "method 'onViewClicked'");
    compassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_spirit, "method 'onViewClicked'");
    spiritView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calculator, "method 'onViewClicked'");
    calculatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ri_li, "method 'onViewClicked'");
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ce_su, "method 'onViewClicked'");
    speedTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_color_picker, "method 'onViewClicked'");
    colorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreToolActivity target = this.target;
    // Throws if unbind has already run, because the first call nulls this.target right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;

    // Each listener is removed before its field is nulled, since the field is the only handle to
    // that view left here.
    backView.setOnClickListener(null);
    backView = null;
    rulerView.setOnClickListener(null);
    rulerView = null;
    compassView.setOnClickListener(null);
    compassView = null;
    spiritView.setOnClickListener(null);
    spiritView = null;
    calculatorView.setOnClickListener(null);
    calculatorView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    speedTestView.setOnClickListener(null);
    speedTestView = null;
    colorPickerView.setOnClickListener(null);
    colorPickerView = null;
  }
}
