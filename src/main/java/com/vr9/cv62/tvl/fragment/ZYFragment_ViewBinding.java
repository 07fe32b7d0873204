/*
 * Connects a ZYFragment to its inflated layout by finding seventeen views under source and
 * assigning each to a matching field on the fragment. Four of them (iv_change_mode, cl_home_play,
 * ll_times and csl_seek_none) also get debounced click listeners that all call
 * target.onViewClicked with the clicked view as the argument. Those four views are kept in fields
 * here because unbind needs them later to remove the listeners. unbind also clears all seventeen
 * fragment fields and drops the target.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.wighet.RotationImageView;
import com.vr9.cv62.tvl.wighet.WaterWave;

public class ZYFragment_ViewBinding implements Unbinder {
  public ZYFragment target;

  public View changeModeView;

  public View homePlayView;

  public View timesView;

  public View seekNoneView;

  @UiThread
  public ZYFragment_ViewBinding(final ZYFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and castView throws when the
    // view is not an ImageView; the description string is what appears in that error message.
    view = Utils.findRequiredView(source, R.id.iv_change_mode, "field 'iv_change_mode' and method 'onViewClicked'");
    target.iv_change_mode = Utils.castView(view, R.id.iv_change_mode, "field 'iv_change_mode'", ImageView.class);
    changeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv_home_top_beat = Utils.findRequiredViewAsType(source, R.id.rv_home_top_beat, "field 'rv_home_top_beat'", RecyclerView.class);
    target.rv_home_top_rhy = Utils.findRequiredViewAsType(source, R.id.rv_home_top_rhy, "field 'rv_home_top_rhy'", RecyclerView.class);
    // iv_rotationview must be a RotationImageView, and ww_wave below must be a WaterWave; a layout
    // that uses a plain view for either id fails the type check at bind time.
    target.iv_rotationview = Utils.findRequiredViewAsType(source, R.id.iv_rotationview, "field 'iv_rotationview'", RotationImageView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_home_play, "field 'cl_home_play' and method 'onViewClicked'");
    target.cl_home_play = Utils.castView(view, R.id.cl_home_play, "field 'cl_home_play'", ConstraintLayout.class);
    homePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_rhythm_play = Utils.findRequiredViewAsType(source, R.id.iv_rhythm_play, "field 'iv_rhythm_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_times, "field 'll_times' and method 'onViewClicked'");
    target.ll_times = Utils.castView(view, R.id.ll_times, "field 'll_times'", LinearLayout.class);
    timesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_top_time = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tv_top_time'", TextView.class);
    target.cl_top_pause = Utils.findRequiredViewAsType(source, R.id.cl_top_pause, "field 'cl_top_pause'", ConstraintLayout.class);
    target.tv_time_bottom = Utils.findRequiredViewAsType(source, R.id.tv_time_bottom, "field 'tv_time_bottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.csl_seek_none, "field 'csl_seek_none' and method 'onViewClicked'");
    target.csl_seek_none = Utils.castView(view, R.id.csl_seek_none, "field 'csl_seek_none'", ConstraintLayout.class);
    seekNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ww_wave = Utils.findRequiredViewAsType(source, R.id.ww_wave, "field 'ww_wave'", WaterWave.class);
    // The field tv_profession_prestissimo is filled from the view whose id is
    // tv_classic_prestissimo, so renaming either one means changing this line and the matching
    // line in unbind.
    target.tv_profession_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_classic_prestissimo, "field 'tv_profession_prestissimo'", TextView.class);
    target.iv_rotation = Utils.findRequiredViewAsType(source, R.id.iv_rotation, "field 'iv_rotation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZYFragment target = this.target;
    // Throws on a second call, since the first call sets this.target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the fragment keeps no references to these
    // views once unbind returns.
    target.iv_change_mode = null;
    target.rv_home_top_beat = null;
    target.rv_home_top_rhy = null;
    target.iv_rotationview = null;
    target.tv_bpm = null;
    target.cl_home_play = null;
    target.iv_rhythm_play = null;
    target.ll_times = null;
    target.tv_times = null;
    target.tv_title = null;
    target.tv_top_time = null;
    target.cl_top_pause = null;
    target.tv_time_bottom = null;
    target.csl_seek_none = null;
    target.ww_wave = null;
    target.tv_profession_prestissimo = null;
    target.iv_rotation = null;

    // Only the four clickable views had listeners attached, so only they need
    // setOnClickListener(null); after this the views no longer call into the fragment.
    changeModeView.setOnClickListener(null);
    changeModeView = null;
    homePlayView.setOnClickListener(null);
    homePlayView = null;
    timesView.setOnClickListener(null);
    timesView = null;
    seekNoneView.setOnClickListener(null);
    seekNoneView = null;
  }
}
