/*
 * Settings screen fragment that persists two switches in PrefsStore and hides its privacy badge
 * and upgrade panel when conditions hold. It sends taps on its rows to feedback, rating, sharing,
 * about, more-tools, more-apps and upgrade actions. Switch states are read from the store once on
 * creation and written back on every change; the play switch also starts or cancels the host
 * Main2Activity's notifications. All row taps share one lastClickTime, so a tap on one row can
 * block a different row for a short window.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.AboutActivity;
import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.more.MoreToolActivity;

import f.k.a.a.c_2;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.sb_shock)
    public FSwitchButton sb_shock;
    @BindView(R.id.sb_play)
    public FSwitchButton sb_play;
    @BindView(R.id.red_point)
    public TextView red_point;
    @BindView(R.id.banner_more)
    public Banner banner_more;
    @BindView(R.id.cl_moreapp)
    public ConstraintLayout cl_moreapp;
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;
    @BindView(R.id.sv_set)
    public ScrollView sv_set;
    /**
     * Time in milliseconds of the last tap that got through. It is set only when a tap passes, so
     * rejected taps do not extend the window.
     */
    public long lastClickTime = 0L;
    @BindView(R.id.tv_into_pro)
    public TextView tv_into_pro;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * sv_set is null after the binding's unbind, so this guard lets the host call the method once
     * the view is gone.
     */
    public void scrollToTop() {
        if (sv_set != null) {
            sv_set.scrollTo(0, 0);
        }
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // Each switch starts from its stored value, default off, before its callback is attached,
        // so setting the initial state here cannot write back to the store.
        sb_shock.a(PrefsStore.getBoolean("isStressSchema", false), false, false);
        sb_play.a(PrefsStore.getBoolean("isInvisiblePlay", false), false, false);
        sb_shock.setOnCheckedChangeCallback(new c_2.a() {
            @Override
            public void a(boolean isChecked, c_2 sb) {
                PrefsStore.putBoolean("isStressSchema", isChecked);
            }
        });
        sb_play.setOnCheckedChangeCallback(new c_2.a() {
            @Override
            public void a(boolean isChecked, c_2 sb) {
                PrefsStore.putBoolean("isInvisiblePlay", isChecked);
                // Notifications are controlled only when the host is Main2Activity; with any other
                // host, only the preference changes.
                if (requireActivity() instanceof Main2Activity) {
                    // Turning the switch off posts the cancel through runOnUiThread, while turning
                    // it on calls resumeNotification directly.
                    if (!isChecked) {
                        ((Main2Activity) requireContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Main2Activity) requireContext()).cancelNotifications();
                            }
                        });
                    } else {
                        ((Main2Activity) requireContext()).resumeNotification();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is hidden when the stored policy value matches the current config value;
        // nothing in this class shows it again once hidden.
        if (PrefsStore.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }
        // Pro users lose the upgrade panel on every resume; hideSettingPro lets the host hide it
        // at once, with the same null guard as scrollToTop.
        if (AppConfig.isProUser()) {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.cl_feedback, R.id.cl_score, R.id.cl_share, R.id.cl_about, R.id.cl_moreapp,R.id.cl_more_tool,R.id.csl_setting_pro,R.id.tv_into_pro})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.cl_feedback) {
            // Example: feedback tapped at 1000 ms sets lastClickTime to 1000. A share tap at 1300
            // is 300 ms later, under 500, so it is dropped without updating the time. A share tap
            // at 1500 is exactly 500 later and goes through.
            if (System.currentTimeMillis() - lastClickTime < 500) return;
            lastClickTime = System.currentTimeMillis();
            //反馈
            BFYMethod.openUrl((BFYBaseActivity) requireContext(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
        } else if (view.getId() == R.id.cl_score) {//评分
            if (System.currentTimeMillis() - lastClickTime < 500) return;
            lastClickTime = System.currentTimeMillis();
            BFYMethod.score(requireContext());
        } else if (view.getId() == R.id.cl_share) {//分享
            if (System.currentTimeMillis() - lastClickTime < 500) return;
            lastClickTime = System.currentTimeMillis();
            BFYMethod.share(requireContext());
        } else if (view.getId() == R.id.cl_about) {//关于我们
            if (System.currentTimeMillis() - lastClickTime < 500) return;
            lastClickTime = System.currentTimeMillis();
            startActivity(new Intent(requireContext(), AboutActivity.class));
        } else if(view.getId()==R.id.cl_more_tool){
            // More tools and the upgrade entry use an 800 ms window instead of 500, measured from
            // the same shared timestamp.
            if (System.currentTimeMillis() - lastClickTime < 800) return;
            lastClickTime = System.currentTimeMillis();
            startActivity(new Intent(requireContext(), MoreToolActivity.class));
        }else if (view.getId() == R.id.cl_moreapp) {//跟多应用
            if (System.currentTimeMillis() - lastClickTime < 500) return;
            lastClickTime = System.currentTimeMillis();
            BFYMethod.openUrl((BFYBaseActivity) requireContext(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
        } else if (view.getId() == R.id.csl_setting_pro || view.getId() == R.id.tv_into_pro) {
            if (System.currentTimeMillis() - lastClickTime < 800) return;
            lastClickTime = System.currentTimeMillis();
            // Main2Activity gets showProDialog and MainActivity gets showProIntroDialog; any other
            // host ignores the tap, although the timestamp has already been updated.
            if (requireActivity() instanceof Main2Activity) {
                ((Main2Activity) requireContext()).showProDialog();
            } else if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireContext()).showProIntroDialog();
            }
        }
    }

    public void hideSettingPro() {
        if (csl_setting_pro != null) {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }
}
