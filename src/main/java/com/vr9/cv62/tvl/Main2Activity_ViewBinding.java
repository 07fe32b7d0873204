/*
 * Connects Main2Activity to its layout. The constructor looks up every required view, stores most
 * of them in activity fields, and attaches a debouncing listener to ten clickable views that all
 * forward to onViewClicked. Four of those, the history icon and three guide confirm buttons, are
 * also cast and stored on the activity, while the rest are click sources only. It keeps its own
 * reference to each clickable view so unbind can remove the listeners; unbind then nulls every
 * activity field and may run only once, throwing on a second call.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.wighet.ColumnarView;

public class Main2Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding was already released.
     */
    public Main2Activity target;

    /**
     * One holder per clicked view; these stay inside the binding and exist for unbind.
     */
    public View ivHistoryView;
    public View btnGuideTwoSureView;
    public View btnGuideOneSureView;
    public View btnGuideThreeSureView;
    public View rlMainBeatsView;
    public View rlMainRhythmView;
    public View rlMainSettingView;
    public View clHomeHistoryView;
    public View clBanScrollView;
    public View ivBackView;

    @UiThread
    public Main2Activity_ViewBinding(final Main2Activity target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here with an exception naming the field, so
        // every one of these ids must exist in the layout.
        target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
        target.rbt_main_beats = Utils.findRequiredViewAsType(source, R.id.rbt_main_beats, "field 'rbt_main_beats'", RadioButton.class);
        target.rbt_main_rhythm = Utils.findRequiredViewAsType(source, R.id.rbt_main_rhythm, "field 'rbt_main_rhythm'", RadioButton.class);
        target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
        // Stored as a plain View with no cast, so any view type under this id binds.
        target.include_layout = Utils.findRequiredView(source, R.id.include_layout, "field 'include_layout'");
        // The view is found once and used twice: cast into the activity's ImageView field and kept
        // as a listener holder, so both refer to the same object.
        View view = Utils.findRequiredView(source, R.id.iv_history, "field 'iv_history' and method 'onViewClicked'");
        target.iv_history = Utils.castView(view, R.id.iv_history, "field 'iv_history'", ImageView.class);
        ivHistoryView = view;
        // Each listener only forwards to onViewClicked, which tells the clicks apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The guide confirm buttons follow the same pattern as the history icon: one lookup, a
        // cast into a Button field, and a holder kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_guide_two_sure, "field 'btn_guide_two_sure' and method 'onViewClicked'");
        target.btn_guide_two_sure = Utils.castView(view, R.id.btn_guide_two_sure, "field 'btn_guide_two_sure'", Button.class);
        btnGuideTwoSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_guide_one_sure, "field 'btn_guide_one_sure' and method 'onViewClicked'");
        target.btn_guide_one_sure = Utils.castView(view, R.id.btn_guide_one_sure, "field 'btn_guide_one_sure'", Button.class);
        btnGuideOneSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Guide overlay containers and finger images are bound as fields only; no listener is
        // attached to them here.
        target.csl_guide_click_two = Utils.findRequiredViewAsType(source, R.id.csl_guide_click_two, "field 'csl_guide_click_two'", ConstraintLayout.class);
        target.csl_guide_click = Utils.findRequiredViewAsType(source, R.id.csl_guide_click, "field 'csl_guide_click'", ConstraintLayout.class);
        target.iv_guide_two_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_two_finger, "field 'iv_guide_two_finger'", ImageView.class);
        target.iv_guide_four_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_four_finger, "field 'iv_guide_four_finger'", ImageView.class);
        target.iv_guide_one_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_one_finger, "field 'iv_guide_one_finger'", ImageView.class);
        target.csl_guide_click_three = Utils.findRequiredViewAsType(source, R.id.csl_guide_click_three, "field 'csl_guide_click_three'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_guide_three_sure, "field 'btn_guide_three_sure' and method 'onViewClicked'");
        target.btn_guide_three_sure = Utils.castView(view, R.id.btn_guide_three_sure, "field 'btn_guide_three_sure'", Button.class);
        btnGuideThreeSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_guide_three_finger = Utils.findRequiredViewAsType(source, R.id.iv_guide_three_finger, "field 'iv_guide_three_finger'", ImageView.class);
        // Bound to the app's own ColumnarView type, so the layout must declare that class for this
        // id.
        target.columnar = Utils.findRequiredViewAsType(source, R.id.columnar, "field 'columnar'", ColumnarView.class);
        target.dl_2 = Utils.findRequiredViewAsType(source, R.id.dl_2, "field 'dl_2'", DrawerLayout.class);
        target.ll_history_none = Utils.findRequiredViewAsType(source, R.id.ll_history_none, "field 'll_history_none'", LinearLayout.class);
        target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
        target.iv_zy_bg = Utils.findRequiredViewAsType(source, R.id.iv_zy_bg, "field 'iv_zy_bg'", ImageView.class);
        target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rv_home_top = Utils.findRequiredViewAsType(source, R.id.rv_home_top, "field 'rv_home_top'", RecyclerView.class);
        target.ban_click = Utils.findRequiredViewAsType(source, R.id.ban_click, "field 'ban_click'", ConstraintLayout.class);
        // The three bottom rows are click targets only; their radio buttons are separate fields
        // bound earlier, with no listener attached.
        view = Utils.findRequiredView(source, R.id.rl_main_beats, "method 'onViewClicked'");
        rlMainBeatsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_rhythm, "method 'onViewClicked'");
        rlMainRhythmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
        rlMainSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_home_history, "method 'onViewClicked'");
        clHomeHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // cl_banScroll only forwards clicks; ban_click is a different id, bound as a field with no
        // listener.
        view = Utils.findRequiredView(source, R.id.cl_banScroll, "method 'onViewClicked'");
        clBanScrollView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back id here is bound only as a click source for onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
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
        // Copied to a local before the field is cleared, so the following lines can still reach
        // the activity.
        Main2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views from the activity; any use of them after unbind
        // meets null.
        target.tb = null;
        target.rbt_main_beats = null;
        target.rbt_main_rhythm = null;
        target.rbt_main_setting = null;
        target.include_layout = null;
        target.iv_history = null;
        target.btn_guide_two_sure = null;
        target.btn_guide_one_sure = null;
        target.csl_guide_click_two = null;
        target.csl_guide_click = null;
        target.iv_guide_two_finger = null;
        target.iv_guide_four_finger = null;
        target.iv_guide_one_finger = null;
        target.csl_guide_click_three = null;
        target.btn_guide_three_sure = null;
        target.iv_guide_three_finger = null;
        target.columnar = null;
        target.dl_2 = null;
        target.ll_history_none = null;
        target.rv_history = null;
        target.iv_zy_bg = null;
        target.cl_top = null;
        target.tv_title = null;
        target.rv_home_top = null;
        target.ban_click = null;

        // Detaching the listeners drops the views' references to the activity held by the captured
        // target.
        ivHistoryView.setOnClickListener(null);
        ivHistoryView = null;
        btnGuideTwoSureView.setOnClickListener(null);
        btnGuideTwoSureView = null;
        btnGuideOneSureView.setOnClickListener(null);
        btnGuideOneSureView = null;
        btnGuideThreeSureView.setOnClickListener(null);
        btnGuideThreeSureView = null;
        rlMainBeatsView.setOnClickListener(null);
        rlMainBeatsView = null;
        rlMainRhythmView.setOnClickListener(null);
        rlMainRhythmView = null;
        rlMainSettingView.setOnClickListener(null);
        rlMainSettingView = null;
        clHomeHistoryView.setOnClickListener(null);
        clHomeHistoryView = null;
        clBanScrollView.setOnClickListener(null);
        clBanScrollView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
