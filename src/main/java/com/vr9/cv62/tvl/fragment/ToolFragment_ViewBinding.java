/*
 * Connects a ToolFragment to its inflated layout. The constructor finds three views inside source,
 * stores iv_play and iv_screen in the fragment's fields, and sends clicks on iv_play, iv_home_ls
 * and iv_home_bz to target.onViewClicked. The three clickable views are also kept in this object's
 * fields so that unbind, which may run only once, can detach their listeners and clear the
 * fragment's view fields.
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

public class ToolFragment_ViewBinding implements Unbinder {
  public ToolFragment target;

  public View playView;

  public View homeLsView;

  public View homeBzView;

  @UiThread
  public ToolFragment_ViewBinding(final ToolFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    // The debounced listener lets only one click through until its reset is posted to the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_home_ls, "method 'onViewClicked'");
    homeLsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_bz, "method 'onViewClicked'");
    homeBzView = view;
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
    ToolFragment target = this.target;
    // A second call finds target already null and throws, because the line below clears it on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_play = null;
    target.iv_screen = null;

    playView.setOnClickListener(null);
    playView = null;
    homeLsView.setOnClickListener(null);
    homeLsView = null;
    homeBzView.setOnClickListener(null);
    homeBzView = null;
  }
}
