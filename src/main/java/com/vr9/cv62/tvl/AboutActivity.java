/*
 * Drives the About screen: initView fills the title and version text, hides the version until a
 * quick tap run on the root layout, and sets the update badge. onViewClicked routes each row
 * click, and every route except back sets isNavigating before it leaves, so later clicks on any
 * guarded row are dropped. onResume clears that flag, so clicks work again once the user comes
 * back. onResume also hides the red dot when the stored PrivacyPolicy value equals the remote
 * config value, and the privacy row stores the remote value so that the two match.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import common.support.core.base.AppLabel;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.text.SimpleDateFormat;

import static com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone;
import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy;
import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.red_point)
    public TextView red_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.tv_about_version)
    public TextView tv_about_version;
    @BindView(R.id.tv_about_score_en)
    public TextView tv_about_score_en;
    @BindView(R.id.tv_about_invited_en)
    public TextView tv_about_invited_en;
    @BindView(R.id.tv_update_en)
    public TextView tv_update_en;
    @BindView(R.id.tv_about_title_en)
    public TextView tv_about_title_en;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    /**
     * Set by each non-back branch of onViewClicked; cleared in onResume and, for the update row,
     * when no update is reported.
     */
    public boolean isNavigating = false; // 防止重复点击的标记
    /**
     * Read only by the update row; holds the time of the last update click that passed the 500 ms
     * check.
     */
    public long lastUpdateClickTime = 0; // 记录上次更新按钮点击时间，防止频繁点击

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitle();
        // App.hasNewUpdate is read only here, so the badge reflects its value when the screen was
        // built, not on later resumes.
        updateNewUpdateBadge();
        // Filled even though the next lines hide it, so the text is ready when the tap run reveals
        // it.
        tv_about_version.setText("Version " + AppConfig.getVersionName(this) + " / " + BFYMethod.getRelyVersion(App.getInstance()));
        tv_about_title_en.setText(AppLabel.getLabel());
        tv_about_version.setVisibility(View.INVISIBLE);

        // Once countTap returns true the version stays visible for the rest of this screen, since
        // nothing hides it again.
        cl_about.setOnClickListener(v -> {
            if (countTap()) {
                // 关键：快速连续点击计数达到5才显示版本信息
                tv_about_version.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void initTitle() {
        mImmersionBar.statusBarDarkFont(true, 0.0f)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        isNavigating = false; // 重置导航标记

        String policy = PrefsStore.getString("PrivacyPolicy", "");
        String service = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        // When the values differ, the dot's visibility is left as the layout set it.
        if (policy.equals(service)) {
            red_point.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_about_back, R.id.rl_setting_score, R.id.rl_setting_invited, R.id.rl_about_update, R.id.rl_test_google, R.id.rl_about_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_about_back:
                AppConfig.onClickFeedback();
                finish();
                break;
            case R.id.rl_about_update:
                // 防止意外触发
                if (System.currentTimeMillis() - lastUpdateClickTime < 500) {
                    return;
                }
                lastUpdateClickTime = System.currentTimeMillis();

                if (isNavigating) {
                    return; // 防止重复点击
                }
                isNavigating = true;
                AppConfig.onClickFeedback();
                // With no update the flag is cleared at once; otherwise it stays set until
                // onResume, so the rows ignore clicks meanwhile.
                BFYMethod.getUpdateType(false,true, showUpdateTypeEnum -> {
                    if (showUpdateTypeEnum == ShowUpdateTypeNone) {
                        ToastUtils.showLong(getResources().getString(R.string.lastest_version));
                        isNavigating = false; // 已是最新版本，重置标记
                    } else {
                        BFYMethod.updateApk(AboutActivity.this);
                    }
                });
                break;
            case R.id.rl_setting_score:
                // 防重复点击
                if (isNavigating) {
                    return;
                }
                AppConfig.onClickFeedback();
                isNavigating = true;
                startActivity(new Intent(AboutActivity.this, ContactUsActivity.class));
                break;
            case R.id.rl_setting_invited:
                if (isNavigating) {
                    return;
                }
                AppConfig.onClickFeedback();
                isNavigating = true;
                BFYMethod.openUrl(AboutActivity.this, UrlTypeUserAgreement); // 用户协议
                break;
            case R.id.rl_test_google:
                if (isNavigating) {
                    return;
                }
                isNavigating = true;
                // Saving the remote value here is what makes the onResume comparison match later,
                // so the dot stays hidden.
                PrefsStore.putString("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")));
                red_point.setVisibility(View.GONE);
                AppConfig.onClickFeedback();
                BFYMethod.openUrl(AboutActivity.this, UrlTypePrivacy); // 隐私协议
                break;
            case R.id.rl_about_notice:
                if (isNavigating){
                    return;
                }
                AppConfig.onClickFeedback();
                isNavigating = true;
                startActivity(new Intent(AboutActivity.this,AboutNoticeActivity.class));
                break;
        }
    }

    @BindView(R.id.cl_about)
    public ConstraintLayout cl_about;
    public int tapCount = 0;
    public long lastTapTime = 0;
    /**
     * Returns true on the sixth tap of a run whose taps are each under 400 ms apart: the first tap
     * sees a large gap and sets the count to 0, then taps two to six raise it to 5.
     */
    public final boolean countTap() {
        long currentTime = System.currentTimeMillis();


        // 关键：判断点击间隔是否大于400ms，大于则重置计数
        if (Math.abs(currentTime - lastTapTime) < 400) {
            tapCount++; // 间隔小于400ms，累加点击次数
        } else {
            tapCount = 0; // 间隔大于400ms，重置计数
        }

        lastTapTime = currentTime;

        // 达到5次则返回true，并重置计数
        if (tapCount >= 5) {
            tapCount = 0;
            return true;
        }

        return false;
    }

    /**
     * INVISIBLE keeps the badge's space in the layout, so nearby views don't shift when it
     * appears.
     */
    public final void updateNewUpdateBadge() {
        if (App.hasNewUpdate) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

}
