/*
 * Hosts three tab fragments that are switched by hiding and showing them, plays looping background
 * music, and shows dialogs for the pro purchase, the notification prompt and the update badge.
 * initView prepares the music player, adds the first fragment, sets up the payment SDK and then
 * shows a full-screen ad to non-pro users. Tab clicks reach onViewClicked, which calls
 * switchFragment and updateTabChecks, and currentTab tracks which fragment is visible.
 * musicPlaying and pausedByUser together let onPause stop playback and let onResume restart it
 * only if the user did not pause it through toggleMusic. Purchase and restore both end in
 * showVipDialog, which stores the pro flag.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vr9.cv62.tvl.View.LoopViewPager;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.ProBean;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.ToolFragment;

import app.wave.listener.SdkInitializer;
import app.wave.listener.PayAction;
import app.ui.adapter.ProPagerAdapter;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {
    @BindView(R.id.rbt_main_home)
    public RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_tool)
    public RadioButton rbt_main_tool;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.red_point)
    public TextView red_point;
    /**
     * Set true only by playMusic and false only by pauseMusic; onPause and onResume read it to
     * decide what to do.
     */
    public boolean musicPlaying;
    public final HomeFragment homeFragment = new HomeFragment();
    public final ToolFragment toolFragment = new ToolFragment();
    public final SettingFragment settingFragment = new SettingFragment();
    /**
     * Index into fragments of the visible tab; it starts at 0, so setupFragments first shows the
     * home fragment.
     */
    public int currentTab = 0;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms
     * finishes the activity.
     */
    public long lastBackPressTime;
    /**
     * Page whose indicator dot is enabled in the pro dialog; reset to 0 each time the dialog
     * opens.
     */
    public int proPageIndex;
    /**
     * Shared by the terms and privacy links, so a tap on either within 500 ms of the last accepted
     * tap on either is ignored.
     */
    public long lastTermsClickTime;
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    public MediaPlayer mediaPlayer;
    /**
     * True after the user paused music through toggleMusic; it keeps onResume from restarting
     * playback.
     */
    public boolean pausedByUser;
    /**
     * Keeps the last pro dialog so that showVipDialog can dismiss it if it is still on screen.
     */
    public AnyLayer proLayer;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Opens a bottom sheet that pages through three feature cards with dot indicators and shows
     * the prices. Taps go to purchase, restore, or the terms and privacy pages. The pros list is
     * filled inside the data binder when the layer binds its views.
     */
    public void showProIntroDialog() {
        proPageIndex = 0;
        List<ProBean> pros = new ArrayList<>();
        (proLayer = AnyLayer.with(this)).contentView(R.layout.dialog_pro_vip).backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg)).cancelableOnTouchOutside(true).gravity(Gravity.BOTTOM).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View contentView) {
                return AnimHelper.createBottomInAnim(contentView);
            }

            @Override
            public Animator outAnim(View contentView) {
                return AnimHelper.createBottomOutAnim(contentView);
            }
        }).onClickToDismiss(R.id.rl_vip_close).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                TextView tv_pro_restore = anyLayer.getView(R.id.tv_pro_restore);
                addScaleTouch(tv_pro_restore);
                RelativeLayout ll_pro_bottom = anyLayer.getView(R.id.ll_pro_bottom);
                addScaleTouch(ll_pro_bottom);
                LoopViewPager vp_pro = anyLayer.getView(R.id.vp_pro);
                LinearLayout ll_point_group = anyLayer.getView(R.id.ll_point_group);
                TextView tv_price = anyLayer.getView(R.id.tv_price);
                TextView tv_original_price = anyLayer.getView(R.id.tv_original_price);
                // The original price gets a currency sign, while the current price is shown as a
                // bare number.
                tv_original_price.setText("¥" + AppConfig.getOriginalPrice());
                tv_price.setText("" + AppConfig.getPrice());
                ProBean bean = new ProBean();
                bean.setSrc(R.mipmap.icon_pro_one);
                bean.setTitle(getResources().getString(R.string.pro_one));
                bean.setContent(getResources().getString(R.string.pro_one_tip));
                pros.add(bean);
                bean = new ProBean();
                bean.setSrc(R.mipmap.icon_pro_two);
                bean.setTitle(getResources().getString(R.string.pro_two));
                bean.setContent(getResources().getString(R.string.pro_two_tip));
                pros.add(bean);
                bean = new ProBean();
                bean.setSrc(R.mipmap.icon_pro_three);
                bean.setTitle(getResources().getString(R.string.pro_three));
                bean.setContent(getResources().getString(R.string.pro_three_tip));
                pros.add(bean);
                // The pager is set to loop its pictures.
                vp_pro.setAdapter(new ProPagerAdapter(pros, MainActivity.this));
                vp_pro.setLooperPic(true);
                //将小圆点加载到视图中
                for (int i = 0; i < pros.size(); i++) {
                    // One dot is built per card, so three cards give three dots.
                    ImageView point = new ImageView(MainActivity.this);
                    //设置背景
                    point.setBackgroundResource(R.drawable.point_selector);
                    //设置大小
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                    // Only the first dot starts enabled and has no left margin. Each later dot
                    // gets a 30 px left gap, so the 15 px dots sit at x = 0, 45 and 90.
                    if (i == 0) {
                        //设置默认
                        point.setEnabled(true);
                    } else {
                        //设置圆点不可用
                        point.setEnabled(false);
                        //每个小圆点的距离
                        params.leftMargin = 30;
                    }
                    // Every dot gets the same 10 px bottom margin, keeping the row level.
                    params.bottomMargin = 10;
                    point.setLayoutParams(params);
                    //将圆点添加到布局中
                    ll_point_group.addView(point);
                }
                vp_pro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Disables the dot at proPageIndex and enables the dot at position, then
                    // remembers position. Swiping from page 0 to page 1 turns dot 0 off and dot 1
                    // on.
                    @Override
                    public void onPageSelected(int position) {
                        //设置之前选中的圆点失效
                        ll_point_group.getChildAt(proPageIndex).setEnabled(false);
                        //设置正在选中的圆点选中
                        ll_point_group.getChildAt(position).setEnabled(true);
                        //更新之前索引值
                        proPageIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }).onClick(R.id.ll_pro_bottom, (anyLayer, view) -> {
            // The sheet is closed before payment starts; showVipDialog also dismisses proLayer if
            // it is still showing.
            anyLayer.dismiss();
            //内购
            buyPro();
        }).onClick(R.id.iv_pro_back, (anyLayer, view) -> {
            anyLayer.dismiss();
        }).onClick(R.id.tv_pro_restore, (anyLayer, view) -> {
            restorePurchase();
        }).onClick(R.id.tv_terms_of_use, (anyLayer, view) -> {
            // Same 500 ms throttle as the privacy link, measured from the shared
            // lastTermsClickTime.
            if (System.currentTimeMillis() - lastTermsClickTime < 500) {
                return;
            }
            lastTermsClickTime = System.currentTimeMillis();
            BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
        }).onClick(R.id.tv_privacy, (anyLayer, view) -> {
            if (System.currentTimeMillis() - lastTermsClickTime < 500) {
                return;
            }
            lastTermsClickTime = System.currentTimeMillis();
            BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
        }).show();
    }

    /**
     * Starts payment for AppConfig.getPrice() through SdkInitializer.pay; the PayAction it passes
     * calls showVipDialog, which stores the pro flag.
     */
    public final void buyPro() {
        SdkInitializer.pay(this, AppConfig.getPrice(), new PayAction() {
            @Override
            public void execute() {
                showVipDialog();
            }
        });
    }

    /**
     * Asks the SDK to restore an earlier purchase; its callback takes the same showVipDialog path
     * as buyPro.
     */
    public final void restorePurchase() {
        SdkInitializer.restore(this, new PayAction() {
            @Override
            public void execute() {
                showVipDialog();
            }
        });
    }

    /**
     * Hides the visible fragment and shows the target, adding the target to container R.id.tb the
     * first time it is shown. Fragments stay attached, so their state survives tab changes. index
     * must be 0, 1 or 2, and setupFragments must have run first. commitAllowingStateLoss lets the
     * switch commit even after the activity state has been saved.
     */
    public final void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment target = fragments.get(index);
        if (target.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(target);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, target);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Each radio button is set on its own, so the caller passes exactly one true to check a single
     * tab.
     */
    public final void updateTabChecks(boolean home, boolean tool, boolean setting) {
        rbt_main_home.setChecked(home);
        rbt_main_tool.setChecked(tool);
        rbt_main_setting.setChecked(setting);
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it flips between pause and play and
     * records that the user chose the new state.
     */
    public void toggleMusic() {
        if (isFinishing()) {
            return;
        }
        if (musicPlaying) {
            pausedByUser = true;
            pauseMusic();
        } else {
            pausedByUser = false;
            playMusic();
        }
    }

    /**
     * The order fixes the tab indexes: 0 home, 1 tool, 2 setting. onViewClicked and switchFragment
     * depend on it.
     */
    public ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(toolFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    /**
     * Sets fragments and fragmentManager, which switchFragment needs, and places the currentTab
     * fragment (0 at start) into the container.
     */
    public final void setupFragments() {
        fragments = createFragmentList();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentTab));
        transaction.commit();
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared. In that case
     * mediaPlayer stays null and playMusic returns early. The player is set to loop before the
     * first start.
     */
    public final void prepareMusic() {
        mediaPlayer = MediaPlayer.create(this, R.raw.home_music);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(true);
        playMusic();
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    /**
     * Needs a non-null mediaPlayer. It is only reached while musicPlaying is true, and playMusic
     * sets that only after its null check. After pausing, it posts event 2 with no payload.
     */
    public final void pauseMusic() {
        musicPlaying = false;
        mediaPlayer.pause();
        postEventBus(2, null);
    }

    public final void playMusic() {
        // Stays silent when prepareMusic could not open the music.
        if (mediaPlayer == null) {
            return;
        }
        // The flag is set before start and event 1 is posted after it, mirroring pauseMusic.
        musicPlaying = true;
        mediaPlayer.start();
        postEventBus(1, null);
    }

    /**
     * After the base class runs, schedules the notification check and compares the update version
     * with the app version as integers. For example, 12 against 11 shows the badge, while 11
     * against 11 clears App.hasNewUpdate. parseInt throws if either string is not a decimal
     * integer.
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        checkNotificationPermission();
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            showNewUpdateBadge();
        } else {
            App.hasNewUpdate = false;
        }
    }

    /**
     * Order matters: music and the first fragment are ready before the SDK setup and the ad show.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        prepareMusic();
        setupFragments();
        // Gives the SDK the product id, name and price; its callback only stores the pro flag.
        SdkInitializer.init(App.getInstance(), this, "YOUR_APP_ID", "YOUR_APP_SECRET", AppConfig.getProductId(), AppConfig.getProductName(), AppConfig.getPrice(), true, new PayAction() {
            @Override
            public void execute() {
                PrefsStore.putBoolean("isPro", true);
            }
        });
        showFullScreenAd();
    }

    /**
     * Waits 200 ms on a Handler bound to the calling thread's looper. It prompts only when
     * notifications are off and "isJupsh" is unset or true.
     */
    public final void checkNotificationPermission() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled() && PrefsStore.getBoolean("isJupsh", true)) {
                    showNotificationPromptDialog();
                }
            }
        }, 200);
    }

    /**
     * Writes false to "isJupsh" before showing, so the delayed check will not prompt again. The
     * back key cannot close this dialog; btn_update opens the notification settings.
     */
    public final void showNotificationPromptDialog() {
        if (isFinishing()) {
            return;
        }
        PrefsStore.putBoolean("isJupsh", false);
        AnyLayer.with(this).contentView(R.layout.dialog_jupsh_layout).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg)).onClick(R.id.btn_update, (anyLayer, view) -> {
            AppConfig.openNotificationSettings(this);
            anyLayer.dismiss();
        }).onClick(R.id.btn_unlimited_time, (anyLayer, view) -> {
            anyLayer.dismiss();
        }).show();
    }

    /**
     * Stores the pro flag, closes the purchase sheet if it is still showing, shows a confirmation
     * that tapping outside does not close, and hides the pro entry in the settings fragment.
     */
    public final void showVipDialog() {
        PrefsStore.putBoolean("isPro", true);
        if (proLayer != null && proLayer.isShow()) {
            proLayer.dismiss();
        }
        AnyLayer.with(this).contentView(R.layout.dialog_vip_pro).backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg)).cancelableOnTouchOutside(false).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                Button btnUpdate = anyLayer.getView(R.id.btn_update);
                addScaleTouch(btnUpdate);
            }
        }).onClick(R.id.btn_update, (anyLayer, view) -> {
            anyLayer.dismiss();
        }).show();
        if (settingFragment != null) {
            settingFragment.hideSettingPro();
        }
    }

    /**
     * Pro users skip the ad; the ad request takes its server and JSON settings from BFYConfig, and
     * every callback is empty.
     */
    public final void showFullScreenAd() {
        if (AppConfig.isProUser()) {
            return;
        }
        BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer() , BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void OnClose() {
            }

            @Override
            public void onRewardSuccessShow() {
            }

            @Override
            public void error(boolean isLoad, String error, int isShow) {
            }
        });
    }

    /**
     * Replaces the red point with the update icon; INVISIBLE keeps the point's space in the
     * layout.
     */
    public final void showNewUpdateBadge() {
        App.hasNewUpdate = true;
        red_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * Frees the player only if prepareMusic managed to create one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * The first back press shows a toast and starts a 2000 ms window. A second press inside that
     * window stores "isFinish" and finishes. The key is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                PrefsStore.putBoolean("isFinish", true);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses without setting pausedByUser, so onResume will start the music again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (musicPlaying) {
            pauseMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the red point when an update is flagged or when the stored "PrivacyPolicy" value
        // equals the one in BFYConfig.
        if (App.hasNewUpdate || PrefsStore.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
        }
        // Resumes only music that the user did not pause through toggleMusic.
        if (!pausedByUser && !isMusicPlaying()) {
            playMusic();
        }
    }

    /**
     * Each case also sets currentTab after switchFragment has already updated it.
     */
    @OnClick({R.id.rl_main_home, R.id.rl_main_setting, R.id.rl_main_tool})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_home:
                switchFragment(0);
                updateTabChecks(true, false, false);
                currentTab = 0;
                break;
            case R.id.rl_main_setting:
                switchFragment(2);
                updateTabChecks(false, false, true);
                currentTab = 2;
                break;
            case R.id.rl_main_tool:
                switchFragment(1);
                updateTabChecks(false, true, false);
                currentTab = 1;
                break;
        }
    }
}
