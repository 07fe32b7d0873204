/*
 * Wires GdFragment to its inflated layout. The constructor looks up sixteen views by id, stores
 * them in the fragment's public fields, and hooks five of them to the fragment's single
 * onViewClicked handler; unbind undoes both steps. The five clickable views are also kept in this
 * object's own fields, because unbind still needs them to remove the listeners after the
 * fragment's fields are cleared. The constructor must run on the UI thread after the layout
 * exists, and unbind works once, throwing on a second call.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class GdFragment_ViewBinding implements Unbinder {
  public GdFragment target;

  /**
   * Each of these five fields holds the same View that is also cast into a fragment field. It
   * exists only so unbind can detach the click listener, and unbind nulls it right after.
   */
  public View clHomePlayView;

  public View llTimesView;

  public View cslSeekNoneView;

  public View ivBpmDownView;

  public View ivBpmUpView;

  /**
   * A missing id or a view of the wrong class makes the lookup throw at once, so every id listed
   * here must exist in source with the matching type.
   */
  @UiThread
  public GdFragment_ViewBinding(final GdFragment target, View source) {
    this.target = target;

    target.rv_home_top = Utils.findRequiredViewAsType(source, R.id.rv_home_top, "field 'rv_home_top'", RecyclerView.class);
    View view;
    // The description string is used only in the error message when the id is absent; it names
    // both the field and the handler, so a failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.cl_home_play, "field 'cl_home_play' and method 'onViewClicked'");
    target.cl_home_play = Utils.castView(view, R.id.cl_home_play, "field 'cl_home_play'", ConstraintLayout.class);
    clHomePlayView = view;
    // The debouncing listener drops a tap that comes right after another one until the main thread
    // gets round to re-enabling clicks. All five listeners forward to the same handler, and the
    // fragment tells the views apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    target.tv_profession_prestissimo = Utils.findRequiredViewAsType(source, R.id.tv_profession_prestissimo, "field 'tv_profession_prestissimo'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.iv_rhythm_play = Utils.findRequiredViewAsType(source, R.id.iv_rhythm_play, "field 'iv_rhythm_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_times, "field 'll_times' and method 'onViewClicked'");
    target.ll_times = Utils.castView(view, R.id.ll_times, "field 'll_times'", LinearLayout.class);
    llTimesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_classic_traditional = Utils.findRequiredViewAsType(source, R.id.iv_classic_traditional, "field 'iv_classic_traditional'", ImageView.class);
    target.csl_seekbar = Utils.findRequiredViewAsType(source, R.id.csl_seekbar, "field 'csl_seekbar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.csl_seek_none, "field 'csl_seek_none' and method 'onViewClicked'");
    target.csl_seek_none = Utils.castView(view, R.id.csl_seek_none, "field 'csl_seek_none'", ConstraintLayout.class);
    cslSeekNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cl_guidle = Utils.findRequiredViewAsType(source, R.id.cl_guidle, "field 'cl_guidle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bpm_down, "field 'iv_bpm_down' and method 'onViewClicked'");
    target.iv_bpm_down = Utils.castView(view, R.id.iv_bpm_down, "field 'iv_bpm_down'", ImageView.class);
    ivBpmDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bpm_up, "field 'iv_bpm_up' and method 'onViewClicked'");
    target.iv_bpm_up = Utils.castView(view, R.id.iv_bpm_up, "field 'iv_bpm_up'", ImageView.class);
    ivBpmUpView = view;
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
    GdFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

    target.rv_home_top = null;
    target.cl_home_play = null;
    target.tv_bpm = null;
    target.tv_profession_prestissimo = null;
    target.seek_bar = null;
    target.seekbar = null;
    target.iv_rhythm_play = null;
    target.ll_times = null;
    target.tv_times = null;
    target.tv_title = null;
    target.iv_classic_traditional = null;
    target.csl_seekbar = null;
    target.csl_seek_none = null;
    target.cl_guidle = null;
    target.iv_bpm_down = null;
    target.iv_bpm_up = null;

    // Listeners are removed from the kept views so that the views no longer hold the anonymous
    // listeners, which reference the fragment.
    clHomePlayView.setOnClickListener(null);
    clHomePlayView = null;
    llTimesView.setOnClickListener(null);
    llTimesView = null;
    cslSeekNoneView.setOnClickListener(null);
    cslSeekNoneView = null;
    ivBpmDownView.setOnClickListener(null);
    ivBpmDownView = null;
    ivBpmUpView.setOnClickListener(null);
    ivBpmUpView = null;
  }
}
