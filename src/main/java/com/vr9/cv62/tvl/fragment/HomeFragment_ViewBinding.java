/*
 * Binds HomeFragment's two image fields and routes taps on three views to its onViewClicked,
 * keeping each clickable view so unbind can remove its listener. iv_home_beat and iv_home_gd have
 * no fragment field; they are found only to attach a listener, so their error text names just the
 * method. unbind clears the fields, then the listeners, and throws if called twice.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View playView;

  public View beatView;

  public View gdView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    // All three listeners call the same handler, and the fragment branches on the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_beat, "method 'onViewClicked'");
    beatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_gd, "method 'onViewClicked'");
    gdView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind fail at the check above
    // instead of touching released views.
    this.target = null;

    target.iv_play = null;
    target.iv_screen = null;

    playView.setOnClickListener(null);
    playView = null;
    beatView.setOnClickListener(null);
    beatView = null;
    gdView.setOnClickListener(null);
    gdView = null;
  }
}
