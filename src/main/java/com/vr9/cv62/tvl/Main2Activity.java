/*
 * Main2Activity is the host screen of a BPM-driven beat app. It swaps three fragments (gdFragment,
 * zyFragment and settingFragment) under bottom tabs, keeps a custom notification whose play, pause
 * and close buttons come back through a local broadcast into updateNotification, and keeps a
 * LitePal history of played settings that a side drawer lists and replays. A free-use quota lives
 * in the "playCount" preference: daily grants and rewarded-video rewards lower it, and the replay,
 * pause and resume paths compare or adjust it before playback starts. Much of the state passes
 * between calls through PrefsStore keys rather than fields, so the order in which keys are written
 * and read matters.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.vr9.cv62.tvl.View.LoopViewPager;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryGdInfo;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.bean.ProBean;
import com.vr9.cv62.tvl.fragment.GdFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.ZYFragment;
import com.vr9.cv62.tvl.utils.NotificationBroadcastReceiver;
import com.vr9.cv62.tvl.wighet.CallingStateListener;
import com.vr9.cv62.tvl.wighet.ColumnarView;

import app.wave.listener.PayAction;
import app.wave.listener.SdkInitializer;
import app.main.core.base.dialog.DialogFactory;
import app.main.core.base.dialog.LoadingDialog;
import lib.shared.app.main.adapter.RhythmAdapter;
import app.ui.adapter.HistoryAdapter;
import app.ui.adapter.ProPagerAdapter;
import app.ui.adapter.RhythmIconAdapter;
import app.main.core.base.util.AppActions;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class Main2Activity extends BaseActivity {


    /**
     * The three tab radio buttons are set only by updateTabs. Taps arrive on the rl_main_*
     * containers, which onViewClicked handles.
     */
    @BindView(R.id.rbt_main_beats)
    RadioButton rbt_main_beats;
    @BindView(R.id.rbt_main_rhythm)
    RadioButton rbt_main_rhythm;
    @BindView(R.id.rbt_main_setting)
    RadioButton rbt_main_setting;
    /**
     * Container that initFragments and switchFragment place the fragments into.
     */
    @BindView(R.id.tb)
    FrameLayout tb;


    /**
     * The reward timer's onFinish grants uses only when this equals 1. Both the timer finish and
     * onShowRewardVideo reset it to 0.
     */
    private int adState = 0;
    /**
     * Index into fragments of the fragment now on screen. switchFragment hides
     * fragments.get(currentTab) before it shows the target, so the value must match what is
     * actually visible or the wrong fragment is hidden.
     */
    private int currentTab = 0;//当前的页面下标
    /**
     * Created with the activity, so createFragmentList can place them at indexes 0 and 1 and
     * initView can query them before any tab is tapped.
     */
    public GdFragment gdFragment = new GdFragment();
    public ZYFragment zyFragment = new ZYFragment();
    private SettingFragment settingFragment = new SettingFragment();
    /**
     * Page index: 0 after the beats tab, 1 after the rhythm tab, 2 after the settings tab.
     * showPlayingDialog, the purchase handler and the history replays use it to decide which
     * player to act on and whether a tab switch is needed.
     */
    private int currentPage = 0;
    /**
     * Chooses which player updateNotification mirrors: 0 for gdFragment and 1 for zyFragment. The
     * settings tab sets 2 when nothing is sounding, and with 2 updateNotification skips every
     * mode-specific redraw.
     */
    private int currentMode = 0;
    /**
     * Dot index of the pro pager. showProDialog resets it to 0 and onPageSelected uses it to
     * disable the previously lit dot.
     */
    private int pagerPosition = 0;//ProViewPager当前的下标
    /**
     * Shared debounce timestamp for the terms and privacy links. A tap within 500 ms of the last
     * accepted tap on either link is dropped.
     */
    private long lastClickTime = 0;

    private int clickMode;

    /**
     * Four-second fallback started by startRewardAdFor. onShowRewardVideo cancels it once an ad
     * appears.
     */
    private CountDownTimer countDownTimer;

    /**
     * Static, so these are shared by every instance of the activity. initNotification assigns
     * both, and updateNotification, resumeNotification, cancelNotifications and onDestroy use
     * them.
     */
    public static NotificationManager notificationManager;
    public static Notification notification;


    @BindView(R.id.cl_top)
    ConstraintLayout cl_top;
    @BindView(R.id.iv_history)
    ImageView iv_history;             //记录入口
    /**
     * Locked closed in initView so a swipe can't open it. Only iv_history opens it, through
     * openDrawer, and applyHistoryRecord and playHistoryRecord close it.
     */
    @BindView(R.id.dl_2)
    DrawerLayout dl_2;                //抽屉布局
    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    private HistoryAdapter historyAdapter;

    @BindView(R.id.ll_history_none)
    LinearLayout ll_history_none;

    /**
     * Starts empty. initView replaces it with LitePal's rows, reversed, before handing it to
     * historyAdapter.
     */
    private List<HistoryRecord> historyRecords = new ArrayList<>();

    /**
     * Last elapsed-time text passed to setTimeText. updateNotification writes it into the
     * notification for update types 0 and 88.
     */
    public String timeText = "00:00";

    @BindView(R.id.include_layout)
    View include_layout;

    /**
     * Guide overlays: csl_guide_click is step one on either page, csl_guide_click_two is step two
     * on the beats page and csl_guide_click_three is step three on the rhythm page.
     */
    @BindView(R.id.csl_guide_click)
    ConstraintLayout csl_guide_click;

    @BindView(R.id.btn_guide_one_sure)
    Button btn_guide_one_sure;

    @BindView(R.id.csl_guide_click_two)
    ConstraintLayout csl_guide_click_two;

    @BindView(R.id.btn_guide_two_sure)
    Button btn_guide_two_sure;

    @BindView(R.id.iv_guide_one_finger)
    ImageView iv_guide_one_finger;

    @BindView(R.id.iv_guide_two_finger)
    ImageView iv_guide_two_finger;


    @BindView(R.id.csl_guide_click_three)
    ConstraintLayout csl_guide_click_three;

    @BindView(R.id.btn_guide_three_sure)
    Button btn_guide_three_sure;

    @BindView(R.id.iv_guide_three_finger)
    ImageView iv_guide_three_finger;
    /**
     * Public view that initView enables and that showColumnar and hideColumnar toggle.
     */
    @BindView(R.id.columnar)
    public ColumnarView columnar;
    @BindView(R.id.rv_home_top)
    RecyclerView rv_home_top;
    @BindView(R.id.iv_zy_bg)
    ImageView iv_zy_bg;

    /**
     * Adapter for the rhythm-page guide on rv_home_top. guideAdapter below serves the beats-page
     * guide on the same list.
     */
    private RhythmIconAdapter topRhythmAdapter;


    @BindView(R.id.iv_guide_four_finger)
    ImageView iv_guide_four_finger;

    private RhythmAdapter guideAdapter;


    /**
     * Defaults used until a new day reads "timeFreeDay" and "adTimes" from BFYConfig. The
     * times-two dialog shows both values in its texts.
     */
    public int freeDays = 2;
    public int adTimes = 5;

    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;

    @Override
    public int getLayout() {
        return R.layout.activity_main2;
    }

    @BindView(R.id.tv_title)
    TextView tv_title;


    private LoadingDialog loadingDialog;


    /**
     * Startup in a fixed order: seed preferences on first launch, trim history, build the
     * fragments, apply the daily quota grant, hook the call and notification broadcasts, load the
     * history list, build the notification, then open the page and guide chosen by "intoType".
     * initFragments has to come before switchFragment, and initNotification before the closing
     * updateNotification(3), because each reads fields the earlier step sets.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the top bar for the status bar and turns off swipe-back so horizontal gestures stay
        // with the page content.
        setStatusHeight(cl_top);
        getSwipeBackLayout().setEnableGesture(false);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);

        // Cleared on every start so updateNotification doesn't cancel the notification; onKeyDown
        // sets it again.
        PrefsStore.putBoolean("isFinish", false);


        //存一个东西，判断是否是第一次打开
        if (!PrefsStore.getBoolean("aq8", false)) {
            PrefsStore.putInt("gdBPM", 60);
            PrefsStore.putInt("zyBPM", 60);
            PrefsStore.putBoolean("aq8", true);


            HistoryGdInfo historyGdInfo = new HistoryGdInfo();
            historyGdInfo.setTone(1);
            historyGdInfo.setNum("0");
            historyGdInfo.save();

            HistoryInfo historyInfo = new HistoryInfo();
            historyInfo.setTone(1);
            historyInfo.setNum("0");
            historyInfo.save();


            PrefsStore.putString("time", year + "/" + month + "/" + day);
        }

        // Both replay flags are cleared at start so values left from an earlier run are not
        // carried into this one.
        PrefsStore.putBoolean("needPlay", false);
        PrefsStore.putBoolean("needPlay2", false);


        // Created once here. showLoading and hideLoading do nothing while it is null.
        loadingDialog = DialogFactory.createLoading(this, "loading...");

        // Keeps about the newest 30 history rows by id. With a last id of 45, deleteUpToId is 15
        // and ids 1 to 15 are removed, leaving 16 to 45. If ids have gaps, fewer than 30 rows
        // survive.
        if (LitePal.findAll(HistoryRecord.class).size() > 30) {

            int deleteUpToId = LitePal.findLast(HistoryRecord.class).getId() - 30;


            LitePal.deleteAll(HistoryRecord.class, "id <= ?", deleteUpToId + "");
        }


        // Swiping can't open the drawer. onViewClicked opens it with openDrawer(Gravity.END).
        dl_2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        initFragments();

        // Reset so the history replays take their stash path until "loadZy" is set true again.
        PrefsStore.putBoolean("loadZy", false);

        // Daily grant for limited non-pro users. It runs once per calendar day because "time" is
        // compared with today's y/m/d string and rewritten just after. Both config values are
        // parsed inside the try; any exception puts both back to 2 and 5. The grant lowers
        // playCount: 5 with freeDays 2 becomes 3.
        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {

            if (!(PrefsStore.getString("time", "").equals(year + "/" + month + "/" + day))) {
                try {

                    freeDays = Integer.valueOf(BFYConfig.getOtherParamsForKey("timeFreeDay", "2"));
                    adTimes = Integer.valueOf(BFYConfig.getOtherParamsForKey("adTimes", "5"));

                } catch (Exception e) {
                    e.printStackTrace();
                    adTimes = 5;
                    freeDays = 2;
                }


                PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - freeDays);

                showTimesTwoDialog();
            }

        }
        // Written every time, so a later launch on the same day skips the grant.
        PrefsStore.putString("time", year + "/" + month + "/" + day);

        columnar.setEnable(true);


        // Press-scale feedback on the history entry and the three guide confirm buttons.
        addScaleTouch(iv_history);


        // 教程新手指定
        addScaleTouch(btn_guide_one_sure);
        addScaleTouch(btn_guide_two_sure);
        addScaleTouch(btn_guide_three_sure);

        // For call states 2 and 3, the listener pauses whichever players are sounding, redraws
        // through updateNotification(88), and records the resume both in fields and in the
        // "isPhoneGdPlay" and "isPhoneZyPlay" keys for onResume. Each paused player costs a
        // limited non-pro user one playCount. onResume adds one back for the phone keys and then
        // subtracts one per pending player before restarting it.
        callingStateListener = new CallingStateListener(this);
        callingStateListener.setOnCallStateChangedListener(new CallingStateListener.OnCallStateChangedListener() {
            @Override
            public void onCallStateChanged(int callState, String incomingNumber) {

                if (callState == 3 || callState == 2) {

                    // Reset first, so a call event that finds nothing playing leaves no stale
                    // resume request from an earlier call.
                    gdResumePending = false;
                    zyResumePending = false;
                    PrefsStore.putBoolean("isPhoneGdPlay", false);
                    PrefsStore.putBoolean("isPhoneZyPlay", false);


                    if (gdFragment.isServicePlaying()) {
                        gdFragment.pauseBeat();

                        updateNotification(88);

                        gdResumePending = true;
                        PrefsStore.putBoolean("isPhoneGdPlay", true);

                        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
                            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);
                        }

                    }

                    if (zyFragment.isPlaying2()) {

                        zyFragment.pauseKeepingBeat();
                        updateNotification(88);
                        zyResumePending = true;
                        PrefsStore.putBoolean("isPhoneZyPlay", true);

                        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
                            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);
                        }

                    }
                }

            }

        });
        callingStateListener.startListener();


        // Listens for ACTION_NOTIFY and maps the "action" extra to update types:
        // notification_pause to 1, notification_close to -1 and notification_start to 2. A missing
        // or unknown extra is ignored. onDestroy unregisters this receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction(AppActions.ACTION_NOTIFY);
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("2002", "homeOnReceive11: ");
                String action = intent.getStringExtra("action");
                if (action != null) {
                    Log.e("2002", "homeOnReceive: " + action);
                    if ("notification_pause".equals(action)) {
                        updateNotification(1);
                    } else if ("notification_close".equals(action)) {
                        updateNotification(-1);
                    } else if ("notification_start".equals(action)) {
                        Log.e("a311", "11");
                        updateNotification(2);
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(actionReceiver, intentFilter);


        //记录
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical list. The rows are reversed below, so the row LitePal returns last appears at
        // the top.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history.setLayoutManager(linearLayoutManager);

        if (LitePal.findAll(HistoryRecord.class) != null) {
            historyRecords = LitePal.findAll(HistoryRecord.class);
        }

        Collections.reverse(historyRecords);

        // The adapter gets this list object. Later refreshes go through setRecords instead.
        historyAdapter = new HistoryAdapter(this, historyRecords);
        rv_history.setAdapter(historyAdapter);

        // Builds notificationViews and posts the notification. updateNotification does nothing
        // before this has run.
        initNotification();

        // Without background play turned on, the notification that was just posted is removed
        // again at once.
        if (!PrefsStore.getBoolean("isInvisiblePlay", false)) {
            notificationManager.cancelAll();
        }


        //首次判断引导模式
        if (PrefsStore.getString("intoType", "").equals("zy")) {
            // An "intoType" of "zy" opens on the rhythm tab with page and mode 1. Its guide shows
            // until "qwqq" is set. Once that guide is done, a playCount of exactly 0 opens the
            // used-up dialog with from 2.
            tv_title.setText("专业节拍器");
            currentMode = 1;
            currentPage = 1;
            switchFragment(1);
            updateTabs(false, true, false);
            currentTab = 1;
            if (!PrefsStore.getBoolean("qwqq", false)) {
                csl_guide_click.setVisibility(View.VISIBLE);
                topRhythmAdapter = new RhythmIconAdapter(Main2Activity.this);
                rv_home_top.setAdapter(topRhythmAdapter);
                iv_guide_two_finger.setVisibility(View.INVISIBLE);
                iv_guide_four_finger.setVisibility(View.VISIBLE);
                startFourFingerAnim();

            }
            if (PrefsStore.getInt("playCount", 0) == 0 && PrefsStore.getBoolean("qwqq", false)) {
                showUsedUpDialog(2);
            }
        } else {
            // Beats-tab start: the guide shows until "isGuideShow" is set. After the guide, a
            // playCount of exactly 0 opens the used-up dialog.
            if (!PrefsStore.getBoolean("isGuideShow", false)) {
                csl_guide_click.setVisibility(View.VISIBLE);
                guideAdapter = new RhythmAdapter(Main2Activity.this);
                rv_home_top.setAdapter(guideAdapter);
                startTwoFingerAnim();
            }
            if (PrefsStore.getInt("playCount", 0) == 0 && PrefsStore.getBoolean("isGuideShow", false)) {
                showUsedUpDialog(2);
            }
        }


        // notification is non-null once initNotification has built it. The first run guarded by
        // "zqzz" sets "getAd" and puts playCount at 5 minus timeFreeDay, which is 3 with the
        // default "2".
        if (notification != null) {
            PrefsStore.putBoolean("newCrete", true);
            updateNotification(3);
            if (!PrefsStore.getBoolean("zqzz", false)) {
                PrefsStore.putBoolean("zqzz", true);
                PrefsStore.putBoolean("getAd", true);
                PrefsStore.putInt("playCount", 5 - Integer.valueOf(BFYConfig.getOtherParamsForKey("timeFreeDay", "2")));
            }
        }

    }

    private IntentFilter intentFilter;
    private BroadcastReceiver actionReceiver;

    /**
     * Puts fragments.get(currentTab), index 0 at startup, into tb with replace, so only gdFragment
     * starts attached; switchFragment adds the others on their first visit. fragmentManager is set
     * here, so switchFragment must not run before this.
     */
    private void initFragments() {
        fragments = createFragmentList();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentTab));
        transaction.commit();
        updateTabs(true, false, false);

    }

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * Hides the current fragment and shows the target, adding it to tb on first use. Hidden
     * fragments are not removed. commitAllowingStateLoss lets switches from dialog and callback
     * paths go ahead even after the state has been saved. position must be 0, 1 or 2, as set by
     * createFragmentList.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(fragment);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }


    /**
     * Creates channel "1" on O and later: no sound and no vibration. The content intent reopens
     * this activity with CLEAR_TOP. The RemoteViews' close and play buttons fire
     * createActionIntent broadcasts. The initial button state follows gdFragment alone, whatever
     * currentMode is. The notification is posted under id 1, the same id that updateNotification
     * and resumeNotification repost.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service is missing, notificationViews stays null, and every later
        // updateNotification call does nothing.
        if (notificationManager == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("notification description");
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_IMMUTABLE: tapping the notification body brings this activity
        // to the top of its task.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);


        notificationViews = new RemoteViews(this.getPackageName(), R.layout.notification_control);

        // 设置关闭按钮的点击事件
        notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));


        // 显示保存的 BPM 值
        notificationViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefsStore.getInt("gdBPM", 30));

        // When gdFragment doesn't allow play, the BPM line is swapped for the done text and the
        // button shows the default icon with no click intent attached.
        if (gdFragment.isPlayAllowed()) {
            // 根据当前状态设置播放/暂停按钮图标
            if (gdFragment.isServicePlaying()) {

                notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_pause"));

            } else {
                notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
            }

            notificationViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
            notificationViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
        } else {
            notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
            notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
            notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);

        }


        // The builder uses channel "1" to match the channel created above. The big content view
        // carries the custom controls.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1")
                .setAutoCancel(false)
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setDefaults(16)
                .setSound(null)
                .setCustomBigContentView(notificationViews)
                .setSmallIcon(R.mipmap.ic_launcher_round);

        notification = builder.build();
        // This is an assignment, so it replaces the flags the builder produced with
        // FLAG_ONGOING_EVENT alone, and the notification is marked ongoing even though
        // setOngoing(false) was called.
        notification.flags = Notification.FLAG_ONGOING_EVENT;


        try {
            // A failure is printed and ignored so that startup continues.
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds an explicit broadcast to NotificationBroadcastReceiver that carries the action name.
     * The request code 0 is shared, but intents with different actions are not equal under
     * Intent.filterEquals, so pause, start and close each get their own PendingIntent.
     * FLAG_UPDATE_CURRENT refreshes an existing one for the same action.
     */
    private PendingIntent createActionIntent(Context context, String action) {
        Log.e("13", "aa");
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * dataLayer holds the latest used-up or times-two dialog so the reward-ad callbacks can close
     * it. proLayer holds the pro sheet so the purchase-success dialog can close it.
     */
    private AnyLayer dataLayer;
    private AnyLayer proLayer;
    private boolean dataErrorShowing = false;

    boolean allowPlay;

    /**
     * Shows the used-up dialog, at most one at a time: dataErrorShowing is set here and cleared
     * only in onDismissed. Close leads on to showKeyDownDialogLayer, and the pro button opens
     * showProDialog. The ad button requests a reward ad for from and pauses any sounding player.
     * Callers pass 0 for the gd player, 1 for zy and 2 from startup and from the times-two dialog.
     */
    public void showUsedUpDialog(int from) {

        if (dataErrorShowing) {
            return;
        }
        dataErrorShowing = true;

        AnyLayer.with(this)
                .contentView(R.layout.dialog_data_error)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(Main2Activity.this, R.color.update_bg))
                .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        showKeyDownDialogLayer();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout btnGetPro = anyLayer.getView(R.id.btn_get_pro);
                        addScaleTouch(btnGetPro);
                        ConstraintLayout btnUnlimitedTime = anyLayer.getView(R.id.btn_unlimited_time);
                        addScaleTouch(btnUnlimitedTime);
                        TextView tvTimes = anyLayer.getView(R.id.tv_times);


                        // The ad reward count comes from config again here, so this text can
                        // differ from the adTimes field once a new day has refreshed it.
                        tvTimes.setText("看广告 赠送" + BFYConfig.getOtherParamsForKey("adTimes", "5") + "次");

                        // Kept so onShowRewardVideo and the reward timer can dismiss this dialog
                        // once an ad appears.
                        dataLayer = anyLayer;
                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        dataErrorShowing = false;
                    }
                })
                .onClick(R.id.btn_get_pro, (anyLayer, view) -> {
                    anyLayer.dismiss();
                    showProDialog();
                    AppConfig.onEvent(this, "times_click_pro");

                })
                .onClick(R.id.btn_unlimited_time, (anyLayer, view) -> {

                    // The ad is requested before the players pause. The dialog stays open until
                    // onShowRewardVideo or the timer dismisses it through dataLayer.
                    startRewardAdFor(from);
                    if (gdFragment.isServicePlaying()) {
                        gdFragment.pauseService();
                    }
                    if (zyFragment != null) {
                        if (zyFragment.isPlaying2()) {
                            zyFragment.pausePlayback();

                        }
                    }

                })
                .show();


        AppConfig.onEvent(this, "show_used_up_dialog");

    }


    /**
     * Both helpers check isShowing, so repeated calls from the timer and the ad callbacks neither
     * show nor dismiss the dialog twice.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 隐藏状态栏和导航栏
    public void setFullscreenUi() {
        // IMMERSIVE hides the status and navigation bars and lets them come back on a swipe. It is
        // reapplied 500 ms after the reward timer finishes and 1 s after a rewarded ad closes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Needs a network; without one, a toast is shown and nothing else happens. Otherwise it shows
     * loading and starts a 4-second fallback timer. If the ad hasn't shown by then
     * (onShowRewardVideo cancels the timer), onFinish hides loading and either grants uses when
     * adState is 1 or shows a retry toast.
     */
    private void startRewardAdFor(int from) {
        if (!AppConfig.isNetworkAvailable(Main2Activity.this)) {

            Toast.makeText(Main2Activity.this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();

            return;
        }


        showLoading();
        // 4000 ms in total with 1000 ms ticks. The ticks only log the seconds left.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                hideLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setFullscreenUi();

                            }
                        });

                    }
                }, 500);
                if (adState == 1) {
                    if (dataLayer != null) {
                        if (dataLayer.isShow()) {

                            dataLayer.dismiss();
                        }
                    }

                    adState = 0;
                    int count = PrefsStore.getInt("playCount", 0);
                    // playCount is capped at 5 before adTimes is subtracted, so a grant never
                    // starts from above 5. For example, 7 becomes 5 and then 0 with adTimes 5,
                    // while 2 becomes -3. "getAd" then switches playHistoryRecord to its after-ad
                    // limit.
                    if (count > 5) {
                        count = 5;
                    }
                    PrefsStore.putInt("playCount", count - Integer.valueOf(BFYConfig.getOtherParamsForKey("adTimes", "5")));
                    PrefsStore.putBoolean("getAd", true);
                    showGetTimesDialog();
                } else {
                    Toast.makeText(Main2Activity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                    adState = 0;

                }
            }
        };

        countDownTimer.start();


        // When rewardFinish is true, the reward applies the same grant as the timer path (cap at
        // 5, subtract adTimes, set "getAd"), then after 1 s restores fullscreen and shows
        // showGetTimesDialog. An ad closed early only shows a toast and changes no counts.
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), AppConfig.getRewardAdId(), new RewardVideoAdCallBack() {
            @Override
            public void onCloseRewardVideo(boolean rewardFinish) {
                if (rewardFinish) {
                    int cishu = PrefsStore.getInt("playCount", 0);
                    if (cishu > 5) {
                        cishu = 5;
                    }
                    PrefsStore.putInt("playCount", cishu - Integer.valueOf(BFYConfig.getOtherParamsForKey("adTimes", "5")));
                    PrefsStore.putBoolean("getAd", true);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFullscreenUi();

                            showGetTimesDialog();

                        }
                    }, 1000);
                } else {
                    AppConfig.showToast(Main2Activity.this, "未看完，不能获得奖励！");
                }

            }

            @Override
            public void onShowRewardVideo(boolean complete) {
                // The ad is on screen. This cancels the fallback timer and the loading dialog on
                // the UI thread, resets adState, and closes the used-up or times-two dialog held
                // in dataLayer.
                adState = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        countDownTimer.cancel();
                    }
                });
                if (dataLayer != null) {
                    if (dataLayer.isShow()) {

                        dataLayer.dismiss();
                    }
                }

            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }

            @Override
            public void onErrorRewardVideo(boolean code, String errorMsg, int msg, boolean extra) {
            }
        });


    }

    /**
     * Guarded by playingDialogShown, which is cleared in onDismissed. The pause button stops the
     * player for currentPage (0 for gd, 1 for zy); on page 2 it stops nothing.
     */
    public void showPlayingDialog() {
        if (playingDialogShown) {
            return;
        }

        playingDialogShown = true;

        AppConfig.onEvent(this, "playing_dialog");
        AnyLayer.with(this)
                .contentView(R.layout.dialog_click_pause)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(Main2Activity.this, R.color.update_bg))
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout btnGetPro = anyLayer.getView(R.id.btn_get_pro);
                        addScaleTouch(btnGetPro);
                        Button btnUnlimitedTime = anyLayer.getView(R.id.btn_unlimited_time);
                        addScaleTouch(btnUnlimitedTime);
                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        playingDialogShown = false;
                    }
                })
                .onClick(R.id.btn_get_pro, (anyLayer, view) -> {
                    anyLayer.dismiss();
                    AppConfig.onEvent(this, "playing_click_pro");
                    showProDialog();

                })
                .onClick(R.id.btn_unlimited_time, (anyLayer, view) -> {
                    anyLayer.dismiss();
                    if (currentPage == 0) {
                        stopGdPlayback();
                    } else if (currentPage == 1) {
                        stopZyPlayback();
                    }

                    AppConfig.onEvent(this, "dialog_click_pause");

                })
                .show();


        AppConfig.onEvent(this, "show_click_pause_dialog");

    }


    /**
     * Shown after the used-up dialog is closed. Each button dismisses the dialog and logs an
     * event, and the pro button goes on to showProDialog. There is no re-entry guard here.
     */
    public void showKeyDownDialogLayer() {
        AnyLayer.with(Main2Activity.this)
                .contentView(R.layout.dialog_key_down)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout btnGetPro = anyLayer.getView(R.id.btn_get_pro);
                        addScaleTouch(btnGetPro);
                        Button btnUnlimitedTime = anyLayer.getView(R.id.btn_unlimited_time);
                        addScaleTouch(btnUnlimitedTime);
                    }
                })
                .onClick(R.id.btn_get_pro, (anyLayer, view) -> {
                    anyLayer.dismiss();
                    AppConfig.onEvent(this, "return_1009_1");
                    showProDialog();

                })
                .onClick(R.id.btn_unlimited_time, (anyLayer, view) -> {
                    anyLayer.dismiss();

                    AppConfig.onEvent(this, "return_1009_3");

                })
                .show();
    }


    /**
     * Null-guarded pause used by showPlayingDialog for the gd player; stopZyPlayback below does
     * the same for zy.
     */
    public void stopGdPlayback() {

        if (gdFragment != null) {
            gdFragment.pauseService();
        }
    }

    public void stopZyPlayback() {

        if (zyFragment != null) {
            zyFragment.pausePlayback();
        }
    }

    /**
     * Only a real change redraws with updateNotification(3), so setting the same mode again
     * doesn't repost the notification.
     */
    public void setCurrentMode(int mode) {
        if (currentMode != mode) {
            currentMode = mode;
            updateNotification(3);
        }
    }

    /**
     * Pauses only the player named by isZyMode, and only if that player is sounding.
     */
    public void pauseCurrentPlayback(boolean isZyMode) {
        if (isZyMode) {
            if (zyFragment != null && zyFragment.isPlaying2()) {
                zyFragment.pausePlayback();
            }
        } else if (gdFragment.isServicePlaying()) {
            gdFragment.pauseService();
        }
    }

    /**
     * Builds the bottom-sheet pro dialog: three ProBean pages in a looping pager, a dot row kept
     * in step by onPageSelected, price labels from AppConfig, purchase through buyPro, restore
     * through restorePurchase, and debounced agreement and privacy links. proLayer keeps the sheet
     * so showVipDialogLayer can close it after a purchase.
     */
    public void showProDialog() {
        pagerPosition = 0;

        List<ProBean> list = new ArrayList<>();

        proLayer = AnyLayer.with(Main2Activity.this);
        proLayer.contentView(R.layout.dialog_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(Main2Activity.this, R.color.update_bg))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.rl_vip_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {

                        TextView tvProRestore = anyLayer.getView(R.id.tv_pro_restore);
                        addScaleTouch(tvProRestore);

                        RelativeLayout llProBottom = anyLayer.getView(R.id.ll_pro_bottom);
                        addScaleTouch(llProBottom);


                        LoopViewPager vpPro = anyLayer.getView(R.id.vp_pro);

                        LinearLayout llPointGroup = anyLayer.getView(R.id.ll_point_group);

                        TextView tv_price = anyLayer.getView(R.id.tv_price);

                        TextView tv_original_price = anyLayer.getView(R.id.tv_original_price);

                        // The original price gets a yuan sign prefix and the current price is
                        // shown as a bare number.
                        tv_original_price.setText("¥" + AppConfig.getOriginalPrice());
                        tv_price.setText(AppConfig.getPrice() + "");

                        ProBean proBean = new ProBean();
                        proBean.setSrc(R.mipmap.icon_pro_one);
                        proBean.setTitle(getResources().getString(R.string.pro_one));
                        proBean.setContent(getResources().getString(R.string.pro_one_tip));
                        list.add(proBean);


                        ProBean proBean1 = new ProBean();
                        proBean1.setSrc(R.mipmap.icon_pro_two);
                        proBean1.setTitle(getResources().getString(R.string.pro_two));
                        proBean1.setContent(getResources().getString(R.string.pro_two_tip));
                        list.add(proBean1);

                        ProBean proBean2 = new ProBean();
                        proBean2.setSrc(R.mipmap.icon_pro_three);
                        proBean2.setTitle(getResources().getString(R.string.pro_three));
                        proBean2.setContent(getResources().getString(R.string.pro_three_tip));
                        list.add(proBean2);

                        ProPagerAdapter proPagerAdapter = new ProPagerAdapter(list, Main2Activity.this);
                        vpPro.setAdapter(proPagerAdapter);

                        vpPro.setLooperPic(true);

                        // One 15 by 15 px dot per page. The first dot starts enabled, later dots
                        // get a 30 px left margin, and every dot gets a 10 px bottom margin. With
                        // three pages, dot 0 is enabled and dots 1 and 2 are disabled.
                        for (int i = 0; i < list.size(); i++) {
                            ImageView point = new ImageView(Main2Activity.this);
                            point.setBackgroundResource(R.drawable.point_selector);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                            if (i == 0) {
                                point.setEnabled(true);
                            } else {
                                point.setEnabled(false);
                                lp.leftMargin = 30;
                            }
                            lp.bottomMargin = 10;
                            point.setLayoutParams(lp);

                            llPointGroup.addView(point);
                        }

                        vpPro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                                // Disables the dot for the previous pagerPosition, enables the new
                                // one and remembers it. The positions the pager passes must be
                                // valid child indexes of llPointGroup.
                                llPointGroup.getChildAt(pagerPosition).setEnabled(false);
                                llPointGroup.getChildAt(position).setEnabled(true);

                                pagerPosition = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                })
                //支付拦截
                .onClick(R.id.ll_pro_bottom, (anyLayer, view) -> {
                    anyLayer.dismiss();
                    buyPro();
                })
                .onClick(R.id.iv_pro_back, (anyLayer, view) -> {
                    anyLayer.dismiss();

                })
                .onClick(R.id.tv_pro_restore, (anyLayer, view) -> {
                    restorePurchase();
                })
                .onClick(R.id.tv_terms_of_use, (anyLayer, view) -> {
                    //防止重复点击
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                })
                .onClick(R.id.tv_privacy, (anyLayer, view) -> {
                    // Same 500 ms window and the same timestamp as the terms link, so a privacy
                    // tap right after a terms tap is also dropped.
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    BFYMethod.openUrl(this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                })
                .show();
    }

    /**
     * 恢复购买
     */
    private void restorePurchase() {
        //恢复内购
        SdkInitializer.restore(this, new PayAction() {
            // Restore and purchase both pass showVipDialogLayer as their PayAction, so either path
            // ends in the same success handling.
            @Override
            public void execute() {
                showVipDialogLayer();
            }
        });
    }

    /**
     * 购买pro
     */
    private void buyPro() {
        //购买内购
        SdkInitializer.pay(this, AppConfig.getPrice(), new PayAction() {
            @Override
            public void execute() {
                showVipDialogLayer();

            }
        });
    }


    //购买成功回调
    public void showVipDialogLayer() {
        //显示购买成功对话框
        AnyLayer.with(Main2Activity.this)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(Main2Activity.this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        Button btnUpdate = anyLayer.getView(R.id.btn_update);
                        addScaleTouch(btnUpdate);

                    }
                })
                .onClick(R.id.btn_update, (anyLayer, view) -> {

                    // On confirm: close the pro sheet, remove the quota hints in both fragments,
                    // then redo the step that was blocked, read from "pqw". "1" reopens zy's
                    // rhythm dialog on page 1, "2" reselects the stored clickItem on the current
                    // page, and "8" replays the history record saved by playHistoryRecord.
                    if (proLayer != null) {
                        if (proLayer.isShow()) {

                            proLayer.dismiss();
                        }
                    }

                    if (zyFragment != null) {

                        zyFragment.hideSeekNone();

                    }

                    if (gdFragment != null) {

                        gdFragment.hideTimesHint();

                    }
                    if (currentPage == 1 && PrefsStore.getString("pqw", "-1").equals("1")) {
                        zyFragment.showRhythmDialog();
                    }
                    if (PrefsStore.getString("pqw", "-1").equals("2")) {

                        int clickItem = PrefsStore.getInt("clickItem", 0);

                        if (currentPage == 0) {
                            gdFragment.selectItem(clickItem, true);
                            gdFragment.selectAdapterItem(clickItem);
                        } else if (currentPage == 1) {
                            zyFragment.selectItem(clickItem, true);
                            zyFragment.scrollToSelected(clickItem);
                        }
                    }

                    if (PrefsStore.getString("pqw", "-1").equals("8")) {
                        HistoryRecord historyRecord = new HistoryRecord();
                        historyRecord.setBeatsSchema(PrefsStore.getString("historyIsBeatsSchema", "2"));
                        historyRecord.setBpm(PrefsStore.getString("historyBpm", "60"));
                        // Rebuilt from the strings that playHistoryRecord stored, with defaults of
                        // schema "2", BPM "60" and select "0". By now "isPro" is true, so
                        // playHistoryRecord skips its quota check.
                        historyRecord.setSelect(PrefsStore.getString("historyselect", "0"));

                        playHistoryRecord(historyRecord, false);

                    }


                    anyLayer.dismiss();


                })
                .show();

        // These lines run as soon as the dialog shows, before its button is tapped. They leave the
        // settings page for page 0, refresh the notification, set "isPro", refresh the quota
        // labels and hide the pro entry in settings.
        if (currentPage == 2) {
            currentPage = 0;
            switchFragment(0);
            updateTabs(true, false, false);
            currentTab = 0;
        }
        updateNotification(3);
        PrefsStore.putBoolean("isPro", true);
        resetPlayers();
        if (settingFragment != null) {
            settingFragment.hideSettingPro();
        }

    }

    /**
     * Refreshes the quota labels in both fragments. gdFragment is called without a null check
     * here.
     */
    public void resetPlayers(){

        gdFragment.updateTimesHint();

        if (zyFragment != null) {

            zyFragment.updateTimesLabel();

        }

    }

    /**
     * One handler covers the tabs, the history entry, the guide buttons and back. cl_home_history
     * and cl_banScroll have no case in the switch and do nothing here.
     */
    @OnClick({R.id.rl_main_beats, R.id.rl_main_rhythm, R.id.rl_main_setting, R.id.iv_history, R.id.btn_guide_one_sure, R.id.btn_guide_two_sure, R.id.btn_guide_three_sure, R.id.cl_home_history, R.id.cl_banScroll, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_history:

                // Opening the drawer clears any pending "pqw" step and sets "allowHistoryClick".
                // "twoPlay" decides between showing the list, scrolled to the top, and showing the
                // empty placeholder.
                PrefsStore.putString("pqw", "-1");

                dl_2.openDrawer(Gravity.END);
                PrefsStore.putBoolean("allowHistoryClick", true);

                if (PrefsStore.getBoolean("twoPlay", false)) {
                    ll_history_none.setVisibility(View.INVISIBLE);
                    rv_history.scrollToPosition(0);
                } else {
                    ll_history_none.setVisibility(View.VISIBLE);
                }


                if (gdFragment.isServicePlaying()) {


                    // Builds the key of the setting now playing: BPM, then select, then "2" for
                    // the gd player. For example, BPM 120 with select 3 gives "12032".
                    String bpm = "" + PrefsStore.getInt("gdBPM", 60);
                    String select = "" + PrefsStore.getInt("gdSelect", 0);

                    String idq = bpm + select + "2";

                    // If no stored row has the current key, the playing mark is cleared and the
                    // handler stops; the drawer stays open. findLast is reached only after this
                    // query has found a row, so the table is not empty there.
                    List<HistoryRecord> list = LitePal.where("idq = ?", idq).find(HistoryRecord.class);

                    if (list != null) {
                        if (list.size() == 0) {
                            if (historyAdapter != null) {
                                historyAdapter.stopPlayback();
                            }
                            return;
                        }
                    }


                    // 获取最后一条记录的 idq
                    String lastId = LitePal.findLast(HistoryRecord.class).getIdq();

                    // If the row isn't the newest, it is deleted and saved again with the current
                    // time and the next "historyId", which moves it to the end. The adapter then
                    // gets LitePal's full list in the order LitePal returns it.
                    if (!lastId.equals(idq)) {

                        Calendar calendar = Calendar.getInstance();

                        int year = calendar.get(Calendar.YEAR);

                        int month = calendar.get(Calendar.MONTH) + 1;

                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        int hour = calendar.get(Calendar.HOUR_OF_DAY);

                        int minute = calendar.get(Calendar.MINUTE);

                        // Time text is month.day.year hour:minute. Only the minute is zero-padded,
                        // so minute 5 gives ":05", while an hour of 9 stays "9".
                        String time = month + "." + day + "." + year + " " + hour + ":";

                        if (minute >= 0 && minute < 10) {
                            time = time + "0" + minute;
                        } else {

                            time = time + minute;
                        }

                        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", idq);

                        HistoryRecord historyRecord = new HistoryRecord();
                        historyRecord.setBeatsSchema("2");
                        historyRecord.setBpm(bpm);
                        historyRecord.setSelect(select);
                        historyRecord.setIdq(bpm + select + "2");
                        historyRecord.setTime(time);
                        // Ids come from the "historyId" counter, which is bumped after each save.
                        // The 30-row trim in initView measures the newest rows by these ids.
                        historyRecord.setId(PrefsStore.getInt("historyId", 0));
                        PrefsStore.putInt("historyId", PrefsStore.getInt("historyId", 0) + 1);
                        historyRecord.save();

                        List<HistoryRecord> records = LitePal.findAll(HistoryRecord.class);

                        historyAdapter.setRecords(records);
                    }


                    // Marks the top history row as playing.
                    historyAdapter.startPlayback();

                } else if (zyFragment.isPlaying2()) {
                    // The zy key uses beat "1", or "0" when "isPhy" is set. These match the
                    // schemas that applyHistoryRecord and playHistoryRecord dispatch on.
                    String bpm = "" + PrefsStore.getInt("zyBPM", 60);
                    String select = "" + PrefsStore.getInt("zySelect", 0);
                    String beat = "1";

                    if (PrefsStore.getBoolean("isPhy", false)) {
                        beat = "0";

                    }

                    String idq = bpm + select + beat;

                    List<HistoryRecord> list = LitePal.where("idq = ?", idq).find(HistoryRecord.class);

                    if (list != null) {
                        if (list.size() == 0) {
                            if (historyAdapter != null) {
                                historyAdapter.stopPlayback();
                            }
                            return;
                        }
                    }

                    // 获取最后一条记录的 idq
                    String lastId = LitePal.findLast(HistoryRecord.class).getIdq();

                    if (!lastId.equals(idq)) {

                        Calendar calendar = Calendar.getInstance();

                        int year = calendar.get(Calendar.YEAR);

                        int month = calendar.get(Calendar.MONTH) + 1;

                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        int hour = calendar.get(Calendar.HOUR_OF_DAY);

                        int minute = calendar.get(Calendar.MINUTE);

                        String time = month + "." + day + "." + year + " " + hour + ":";

                        if (minute >= 0 && minute < 10) {
                            time = time + "0" + minute;
                        } else {

                            time = time + minute;
                        }

                        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", idq);

                        HistoryRecord historyRecord = new HistoryRecord();
                        historyRecord.setBeatsSchema(beat);
                        historyRecord.setBpm(bpm);
                        historyRecord.setSelect(select);
                        historyRecord.setIdq(bpm + select + beat);
                        historyRecord.setTime(time);
                        historyRecord.setId(PrefsStore.getInt("historyId", 0));
                        PrefsStore.putInt("historyId", PrefsStore.getInt("historyId", 0) + 1);
                        historyRecord.save();

                        List<HistoryRecord> records = LitePal.findAll(HistoryRecord.class);

                        historyAdapter.setRecords(records);
                    }


                    historyAdapter.startPlayback();
                } else {
                    // Nothing is sounding, so only the playing mark is cleared.
                    if (historyAdapter != null) {
                        historyAdapter.stopPlayback();
                    }
                }


                break;
            case R.id.rl_main_beats:
                // Beats tab: mode stays 1 while zy is sounding, so the notification keeps
                // controlling that player. updateNotification(3) then redraws the centre icon and
                // BPM for the chosen mode.
                currentPage = 0;
                if (zyFragment != null && zyFragment.isPlaying2()) {
                    currentMode = 1;
                } else {
                    currentMode = 0;
                }


                switchFragment(0);
                updateTabs(true, false, false);
                currentTab = 0;
                updateNotification(3);
                Log.e("q38", "6");

                break;
            case R.id.rl_main_rhythm:

                // Rhythm tab mirrors the beats tab: mode stays 0 while gd is sounding. The rhythm
                // guide reappears on every visit until btn_guide_three_sure sets "qwqq".
                if (gdFragment != null && gdFragment.isServicePlaying()) {
                    currentMode = 0;
                } else {
                    currentMode = 1;
                }

                currentPage = 1;
                switchFragment(1);
                updateTabs(false, true, false);
                currentTab = 1;
                updateNotification(3);
                if (!PrefsStore.getBoolean("qwqq", false)) {
                    csl_guide_click.setVisibility(View.VISIBLE);
                    topRhythmAdapter = new RhythmIconAdapter(Main2Activity.this);
                    rv_home_top.setAdapter(topRhythmAdapter);
                    iv_guide_two_finger.setVisibility(View.INVISIBLE);
                    iv_guide_four_finger.setVisibility(View.VISIBLE);
                    startFourFingerAnim();
                }

                break;
            case R.id.rl_main_setting:
                //切换模式
                if (gdFragment != null && gdFragment.isServicePlaying()) {
                    currentMode = 0;
                } else if (zyFragment != null && zyFragment.isPlaying2()) {
                    currentMode = 1;
                } else {
                    currentMode = 2;
                }
                currentPage = 2;
                switchFragment(2);
                updateTabs(false, false, true);
                currentTab = 2;
                break;
            case R.id.btn_guide_one_sure:
                // Guide step one. Away from page 1, it moves to step two, where the beats guide
                // hides the seek bar until step two's button shows it again. On page 1, it moves
                // to step three with the scale pulse.
                if (currentPage != 1) {
                    csl_guide_click.setVisibility(View.GONE);
                    iv_guide_two_finger.clearAnimation();
                    csl_guide_click_two.setVisibility(View.VISIBLE);
                    gdFragment.hideSeekBar();
                    startOneFingerAnim();
                    gdFragment.hideGuide();
                } else {
                    csl_guide_click.setVisibility(View.GONE);
                    iv_guide_four_finger.clearAnimation();
                    csl_guide_click_three.setVisibility(View.VISIBLE);
                    startScaleGuideAnim();
                }
                break;
            case R.id.btn_guide_two_sure:
                csl_guide_click_two.setVisibility(View.GONE);
                iv_guide_one_finger.clearAnimation();
                // Finishing step two stores "isGuideShow", so initView skips the beats guide from
                // then on.
                PrefsStore.putBoolean("isGuideShow", true);
                gdFragment.showSeekBar();

                break;
            case R.id.btn_guide_three_sure:
                csl_guide_click_three.setVisibility(View.GONE);
                csl_guide_click_three.clearAnimation();
                // Finishing step three stores "qwqq", which stops the rhythm guide in initView and
                // on rhythm tab visits.
                PrefsStore.putBoolean("qwqq", true);
                break;
        }
    }


    private void startOneFingerAnim() {
        // TranslateAnimation takes offsets from the view's layout position. The finger moves 150
        // px down from an offset equal to its getTop(), every 2.2 s, repeating forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, iv_guide_one_finger.getTop(), iv_guide_one_finger.getTop() + 150);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(2200);
        iv_guide_one_finger.setAnimation(translateAnimation);

    }

    /**
     * INVISIBLE keeps the layout's space reserved, so hiding it doesn't shift its neighbours.
     */
    public void showIncludeLayout() {
        if (include_layout != null) {
            include_layout.setVisibility(View.VISIBLE);
        }
    }

    public void hideIncludeLayout() {
        if (include_layout != null) {
            include_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void startTwoFingerAnim() {
        // Same pattern horizontally: 150 px to the left, starting from an offset equal to
        // getLeft(), every 2.2 s.
        TranslateAnimation translateAnimation = new TranslateAnimation(iv_guide_two_finger.getLeft(), iv_guide_two_finger.getLeft() - 150, iv_guide_two_finger.getTop(), iv_guide_two_finger.getTop());
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(2200);
        iv_guide_two_finger.setAnimation(translateAnimation);

    }


    private void startFourFingerAnim() {
        // Fixed offsets: from 0 to -150 px horizontally with no vertical motion, every 2.2 s,
        // repeating forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, -150f, 0, 0);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(2200);
        iv_guide_four_finger.setAnimation(translateAnimation);

    }

    private void startScaleGuideAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        // Pulses the third finger between full size and 80%, pivoting at 80% of its own width and
        // height. Each direction takes 800 ms, reversing forever with deceleration.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        iv_guide_three_finger.startAnimation(animationSet);
    }

    /**
     * Quota labels and the notification are refreshed before the dialog appears, so both already
     * reflect the grant. btn_use replays a pending history record when "serviceNeedPlaying" is set
     * and "pqw" is "8", then clears "pqw" in every case. The pro button opens showProDialog.
     */
    private void showGetTimesDialog() {

        AppConfig.onEvent(this, "get_ad_times");
        resetPlayers();
        updateNotification(3);
        AnyLayer.with(Main2Activity.this)
                .contentView(R.layout.dialog_get_times)
                .backgroundColorInt(ContextCompat.getColor(Main2Activity.this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout btnGetPro = anyLayer.getView(R.id.btn_get_pro);
                        addScaleTouch(btnGetPro);
                        ConstraintLayout btnUse = anyLayer.getView(R.id.btn_use);
                        addScaleTouch(btnUse);
                        TextView tvUpdateTip = anyLayer.getView(R.id.tv_update_tip);

                        tvUpdateTip.setText("恭喜获得" + BFYConfig.getOtherParamsForKey("adTimes", "5") + "次使用次数");


                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();

                        clickMode = 6;
                        showProDialog();
                        AppConfig.onEvent(Main2Activity.this, "ad_click_pro");
                    }
                })
                .onClick(R.id.btn_use, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {

                        if (PrefsStore.getBoolean("serviceNeedPlaying", false)) {
                            if (PrefsStore.getString("pqw", "-1").equals("8")) {
                                HistoryRecord historyRecord = new HistoryRecord();
                                historyRecord.setBeatsSchema(PrefsStore.getString("historyIsBeatsSchema", "2"));
                                historyRecord.setBpm(PrefsStore.getString("historyBpm", "60"));
                                historyRecord.setSelect(PrefsStore.getString("historyselect", "0"));

                                playHistoryRecord(historyRecord, false);

                            }
                        }

                        PrefsStore.putString("pqw", "-1");
                        anyLayer.dismiss();

                    }
                })
                .show();

        AppConfig.onEvent(this, "show_ad_dialog");
    }


    /**
     * Daily grant notice from initView: the texts show freeDays and adTimes. btn_get_pro clears
     * "serviceNeedPlaying", so the get-times dialog that follows won't replay a record, and starts
     * a reward ad with from 2. Outside taps dismiss the dialog; the back key doesn't. dataLayer
     * points here so the ad callbacks can close it.
     */
    private void showTimesTwoDialog() {
        AnyLayer.with(Main2Activity.this)
                .contentView(R.layout.dialog_times_two)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView btnWellReceived = anyLayer.getView(R.id.btn_well_received);
                        addScaleTouch(btnWellReceived);
                        Button btnNotNow = anyLayer.getView(R.id.btn_not_now);
                        addScaleTouch(btnNotNow);
                        TextView tvTime = anyLayer.getView(R.id.tv_time);
                        tvTime.setText("恭喜获得" + freeDays + "次使用次数");

                        btnWellReceived.setText("看广告再送" + adTimes + "次");


                        dataLayer = anyLayer;
                    }
                })
                .onClickToDismiss(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        PrefsStore.putBoolean("serviceNeedPlaying", false);
                        startRewardAdFor(2);
                    }
                })
                .onClickToDismiss(R.id.btn_not_now, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.iv_data_error_close, (anyLayer, view) -> {
                    AppConfig.onTimesDialogClosed();
                    anyLayer.dismiss();

                })
                .show();
    }


    /**
     * Applies a history record while keeping the current play state. If either player is sounding
     * and playCount is exactly 5 for a limited non-pro user, allowPlay becomes false and the
     * settings are applied without restarting. If nothing was sounding, nothing restarts. Schema
     * "2" drives gdFragment, "1" selects a beat mode on zyFragment and "0" selects a rhythm mode
     * on zyFragment.
     */
    public void applyHistoryRecord(HistoryRecord historyRecord) {

        allowPlay = true;

        dl_2.closeDrawers();


        if (gdFragment.isServicePlaying() || zyFragment.isPlaying2()) {

            boolean show = false;


            // Only a playCount of exactly 5 blocks here. playHistoryRecord also checks "initTime"
            // when no ad has been watched.
            if (PrefsStore.getInt("playCount", 0) == 5) {
                show = true;
            }

            if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
                if (show) {

                    allowPlay = false;
                }

            }

        }


        // gd record: switch to page 0 if on page 1 (a settings page stays at 2), set BPM and item,
        // stop whichever player is sounding, and restart gd only when allowed.
        if (historyRecord.getBeatsSchema().equals("2")) {
            if (currentPage == 1) {
                currentPage = 0;
                switchFragment(0);
                updateTabs(true, false, false);
                currentTab = 0;
                updateNotification(3);
                Log.e("q38", "8");
            }


            gdFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));
            gdFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
            gdFragment.refreshAdapter(Integer.valueOf(historyRecord.getSelect()));


            if (zyFragment != null && zyFragment.isPlaying2()) {
                // 停止播放
                zyFragment.pausePlayback();

                if (allowPlay){
                    gdFragment.restartPlay();
                }


            } else if (gdFragment.isServicePlaying()) {
                //停止gd播放

                gdFragment.pauseService();

                if (allowPlay){
                    gdFragment.restartPlay();
                }

            }


        }


        if (historyRecord.getBeatsSchema().equals("1")) {
            // zy not loaded yet ("loadZy" false): stash "needPlay2", "needPlayBeat" set to true,
            // and the select and BPM. restorePlaybackState reads these same keys.
            if (!PrefsStore.getBoolean("loadZy", false)) {


                PrefsStore.putBoolean("needPlay2", true);
                PrefsStore.putBoolean("needPlayBeat", true);
                PrefsStore.putInt("needPlaySelcet", Integer.valueOf(historyRecord.getSelect()));
                PrefsStore.putInt("needPlayBpm", Integer.valueOf(historyRecord.getBpm()));
            }

            if (currentPage == 0) {
                currentPage = 1;
                switchFragment(1);
                updateTabs(false, true, false);
                currentTab = 1;
                updateNotification(3);
                Log.e("q38", "9");
            }
            // zy loaded: apply beat mode, BPM and item directly. gd is paused before zy replays,
            // so the two don't overlap.
            if (PrefsStore.getBoolean("loadZy", false)) {

                if (zyFragment == null) {
                    return;
                }

                if (zyFragment != null) {


                    zyFragment.selectBeatMode(Integer.valueOf(historyRecord.getSelect()));
                }

                if (zyFragment != null) {

                    zyFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));

                }


                if (gdFragment != null && gdFragment.isServicePlaying()) {
                    // 停止播放
                    gdFragment.pauseService();

                    if (zyFragment != null && allowPlay) {
                        zyFragment.playCurrentMode();

                    }


                } else if (zyFragment != null && zyFragment.isPlaying2()) {

                    zyFragment.pausePlayback();

                    if (allowPlay) {
                        zyFragment.playCurrentMode();
                    }

                }


                if (zyFragment != null) {
                    zyFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
                }


            }


        }


        // Rhythm-mode counterpart. "needPlayBeat" is false, and allowPlay is stored too, so
        // restorePlaybackState can honour the quota decision made here.
        if (historyRecord.getBeatsSchema().equals("0")) {
            if (!PrefsStore.getBoolean("loadZy", false)) {
                Log.e("qzzz", "a31");

                PrefsStore.putBoolean("needPlay2", true);
                PrefsStore.putBoolean("allowPlay", allowPlay );
                PrefsStore.putBoolean("needPlayBeat", false);
                PrefsStore.putInt("needPlaySelcet", Integer.valueOf(historyRecord.getSelect()));
                PrefsStore.putInt("needPlayBpm", Integer.valueOf(historyRecord.getBpm()));
            }
            if (currentPage == 0) {
                currentPage = 1;
                switchFragment(1);
                updateTabs(false, true, false);
                currentTab = 1;
                updateNotification(3);
                Log.e("q38", "10");
            }
            if (PrefsStore.getBoolean("loadZy", false)) {

                if (zyFragment != null) {


                    zyFragment.selectRhythmMode(Integer.valueOf(historyRecord.getSelect()));
                }


                if (zyFragment != null) {

                    zyFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));

                }


                if (gdFragment != null && gdFragment.isServicePlaying()) {
                    // 停止播放
                    gdFragment.pauseService();

                    if (zyFragment != null && allowPlay) {
                        zyFragment.playCurrentMode();

                    }

                } else if (zyFragment != null && zyFragment.isPlaying2()) {

                    zyFragment.pausePlayback();

                    if (allowPlay) {
                        zyFragment.playCurrentMode();
                    }

                }


                if (zyFragment != null) {
                    zyFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
                }


            }

        }


    }


    /**
     * Plays a record after a quota check. With beatsPause true, it only pauses the sounding player
     * and redraws as paused (type 1); if nothing is sounding, it returns. Otherwise, after an ad
     * ("getAd") a playCount of 5 blocks, and before one a playCount equal to "initTime" (default
     * 2) blocks. Unlike applyHistoryRecord, a schema "2" record always restarts gd and the zy
     * schemas always call playCurrentMode.
     */
    public void playHistoryRecord(HistoryRecord historyRecord, boolean beatsPause) {

        dl_2.closeDrawers();

        if (beatsPause) {


            if (gdFragment.isServicePlaying()) {

                gdFragment.pauseService();

            } else if (zyFragment.isPlaying2()) {

                zyFragment.pausePlayback();
            } else {
                return;
            }
            updateNotification(1);
            return;
        }


        boolean allowPlay = true;

        if (PrefsStore.getBoolean("getAd", false)) {


            if (PrefsStore.getInt("playCount", 0) == 5) {
                allowPlay = false;
            }

        } else {
            if (PrefsStore.getInt("playCount", 0) == PrefsStore.getInt("initTime", 2)) {
                allowPlay = false;
            }


        }

        if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {
            if (!allowPlay) {

                // Blocked: after 250 ms the record is stored under "pqw" "8" with the history*
                // keys and "serviceNeedPlaying" set to true, so the get-times and purchase dialogs
                // can replay it. The used-up dialog gets 0 for gd records and 1 otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        PrefsStore.putString("pqw", "8");
                        PrefsStore.putString("historyIsBeatsSchema", historyRecord.getBeatsSchema());
                        PrefsStore.putString("historyselect", historyRecord.getSelect());
                        PrefsStore.putString("historyBpm", historyRecord.getBpm());
                        PrefsStore.putBoolean("serviceNeedPlaying", true);

                        if (historyRecord.getBeatsSchema().equals("2")) {
                            showUsedUpDialog(0);
                        } else {
                            showUsedUpDialog(1);
                        }
                    }
                }, 250);

                return;
            }

        }


        // gd record: move to page 0, set BPM and item, stop any player, then restart gd whether or
        // not it was sounding.
        if (historyRecord.getBeatsSchema().equals("2")) {
            if (currentPage == 1) {
                currentPage = 0;
                switchFragment(0);
                updateTabs(true, false, false);
                currentTab = 0;
                updateNotification(3);
                Log.e("q38", "11");
            }


            gdFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));
            gdFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
            gdFragment.refreshAdapter(Integer.valueOf(historyRecord.getSelect()));


            if (zyFragment != null && zyFragment.isPlaying2()) {
                // 停止播放
                zyFragment.pausePlayback();


            } else if (gdFragment.isServicePlaying()) {
                //停止gd播放

                gdFragment.pauseService();
            }

            gdFragment.restartPlay();
        }


        if (historyRecord.getBeatsSchema().equals("1")) {
            // zy not loaded: writes "needPlay", where the apply path writes "needPlay2".
            // syncZyPlayback reads the same needPlaySelcet and needPlayBpm keys and plays without
            // a quota check.
            if (!PrefsStore.getBoolean("loadZy", false)) {
                Log.e("qzzz", "a31");

                PrefsStore.putBoolean("needPlay", true);
                PrefsStore.putBoolean("needPlayBeat", true);
                PrefsStore.putInt("needPlaySelcet", Integer.valueOf(historyRecord.getSelect()));
                PrefsStore.putInt("needPlayBpm", Integer.valueOf(historyRecord.getBpm()));
            }

            if (currentPage == 0) {
                currentPage = 1;
                switchFragment(1);
                updateTabs(false, true, false);
                currentTab = 1;
                updateNotification(3);
                Log.e("q38", "12");
            }
            if (PrefsStore.getBoolean("loadZy", false)) {

                if (zyFragment != null) {


                    zyFragment.selectBeatMode(Integer.valueOf(historyRecord.getSelect()));
                }

                if (zyFragment != null) {

                    zyFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));

                }


                if (gdFragment != null) {
                    if (gdFragment.isServicePlaying()) {
                        // 停止播放
                        gdFragment.pauseService();

                    }
                }

                // gd is paused before this point, so it stops before zy starts.
                if (zyFragment != null) {
                    zyFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
                    zyFragment.playCurrentMode();

                }


            }


        }


        if (historyRecord.getBeatsSchema().equals("0")) {
            if (!PrefsStore.getBoolean("loadZy", false)) {
                Log.e("qzzz", "a31");

                PrefsStore.putBoolean("needPlay", true);
                PrefsStore.putBoolean("needPlayBeat", false);
                PrefsStore.putInt("needPlaySelcet", Integer.valueOf(historyRecord.getSelect()));
                PrefsStore.putInt("needPlayBpm", Integer.valueOf(historyRecord.getBpm()));
            }
            if (currentPage == 0) {
                currentPage = 1;
                switchFragment(1);
                updateTabs(false, true, false);
                currentTab = 1;
                updateNotification(3);
                Log.e("q38", "13");
            }
            if (PrefsStore.getBoolean("loadZy", false)) {

                if (zyFragment != null) {


                    zyFragment.selectRhythmMode(Integer.valueOf(historyRecord.getSelect()));
                }


                if (zyFragment != null) {

                    zyFragment.setBpm(Integer.valueOf(historyRecord.getBpm()));

                }


                if (gdFragment != null) {
                    if (gdFragment.isServicePlaying()) {
                        // 停止播放
                        gdFragment.pauseService();

                    }
                }

                if (zyFragment != null) {
                    zyFragment.selectItem(Integer.valueOf(historyRecord.getSelect()), false);
                    zyFragment.playCurrentMode();

                }


            }

        }


    }

    //切换选项卡
    private void updateTabs(boolean beatsChecked, boolean rhythmChecked, boolean settingChecked) {

        // iv_zy_bg shows only on the rhythm tab. The settings tab scrolls the settings fragment to
        // the top and hides the history entry, so the drawer opens only from the two player tabs.
        if (rhythmChecked && iv_zy_bg != null) {
            iv_zy_bg.setVisibility(View.VISIBLE);
        } else if (iv_zy_bg != null) {
            iv_zy_bg.setVisibility(View.INVISIBLE);
        }

        if (settingChecked) {

            settingFragment.scrollToTop();
        }
        rbt_main_beats.setChecked(beatsChecked);
        rbt_main_rhythm.setChecked(rhythmChecked);
        rbt_main_setting.setChecked(settingChecked);

        if (settingChecked) {
            iv_history.setVisibility(View.INVISIBLE);
        } else {
            iv_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order fixes the indexes 0 for gd, 1 for zy and 2 for settings, which switchFragment,
     * currentPage and currentTab all rely on.
     */
    public ArrayList<Fragment> createFragmentList() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(gdFragment);
        fragmentList.add(zyFragment);
        fragmentList.add(settingFragment);
        return fragmentList;
    }


    @Override
    protected void onDestroy() {
        // super first, then the ad library is released, the local receiver is unregistered, the
        // call listener is stopped and every notification is removed.
        super.onDestroy();
        BFYAdMethod.onDestroy();
        localBroadcastManager.unregisterReceiver(actionReceiver);
        callingStateListener.stopListener();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, sets "isFinish". After that, every updateNotification call
        // removes all notifications until initView clears the key.
        PrefsStore.putBoolean("isFinish", true);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * updateType selects the kind of update: 0 pushes timeText, 1 pauses, 2 resumes or opens the used-up
     * dialog, 3 redraws the centre icon and BPM, 88 pauses while keeping the beat, and -1 pauses
     * and clears every notification. Any value redraws the play button for currentMode. Nothing
     * happens until initNotification has built the views.
     */
    public void updateNotification(int updateType) {
        Log.e("a3q0", updateType + "");
        // notificationViews stays null until initNotification builds it, so earlier calls change
        // nothing.
        if (notificationViews != null) {
            // Base redraw for the current mode. If play is disallowed, it shows the done text and
            // the default icon. Otherwise it shows a pause or start icon with the matching
            // broadcast. Mode 2 skips this block.
            if (currentMode == 0) {
                if (!gdFragment.isPlayAllowed()) {
                    notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                } else {
                    if (gdFragment.isServicePlaying()) {
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_pause"));
                    } else {
                        Log.e("a3q1", "a3");
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                    }

                    notificationViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
                    notificationViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
                }
            } else if (currentMode == 1) {

                // zy is asked canResume here, where gd is asked isPlayAllowed.
                if (!zyFragment.canResume()) {

                    notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                } else {
                    if (zyFragment.isPlaying2()) {
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_pause"));
                    } else {
                        Log.e("a3q1", "a4");
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                    }

                    notificationViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
                    notificationViews.setViewVisibility(R.id.tv_notify_done, View.GONE);

                }
            }


            // 设置关闭按钮的点击事件
            notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));

            // Type 0 only refreshes the time text.
            if (updateType == 0) {
                notificationViews.setTextViewText(R.id.tv_notify_time, "" + timeText);
            } else if (updateType == 2) {
                if (currentMode == 0) {

                    if (gdFragment.canPlay()) {
                        Log.e("adww", "133");
                        gdFragment.resumePlayback();

                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_pause"));
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
                    } else {
                        notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                        notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
                        PrefsStore.putBoolean("serviceNeedPlaying", false);
                        showUsedUpDialog(0);
                    }
                } else if (currentMode == 1) {

                    if (zyFragment.canPlay()) {

                        Log.e("adww", "134");
                        zyFragment.resumePlayback();
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_pause"));
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
                    } else {
                        notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                        notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                        notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                        notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
                        PrefsStore.putBoolean("serviceNeedPlaying", false);
                        showUsedUpDialog(1);
                    }


                }

            } else if (updateType == 1) {
                // Type 1 pauses the current mode's player and resets the time text to
                // formatTime(0). The icon choice checks gdFragment.isPlayAllowed even in mode 1.
                Log.e("asd13", "c");
                if (currentMode == 0) {
                    gdFragment.pauseService();
                } else if (currentMode == 1) {
                    zyFragment.pausePlayback();
                }

                Log.e("2003", "notification_start");
                notificationViews.setTextViewText(R.id.tv_notify_time, "" + AppConfig.formatTime(0));
                if (!gdFragment.isPlayAllowed()) {
                    notificationViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    notificationViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                } else {
                    Log.e("a3q1", "a5");

                    notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                }
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
            } else if (updateType == 3) {
                // Type 3 sets the centre icon and the BPM line. In mode 1 with "isPhy",
                // "rhythm_mode" 0 to 9 picks one of ten icons; any other value leaves the previous
                // icon.
                if (currentMode == 0) {
                    notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_splash);
                    notificationViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefsStore.getInt("gdBPM", 30));
                } else if (currentMode == 1) {
                    if (PrefsStore.getBoolean("isPhy",false)) {
                        switch (PrefsStore.getInt("rhythm_mode", 0)) {
                            case 0:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_one);
                                break;
                            case 1:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_two);
                                break;
                            case 2:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_three);
                                break;
                            case 3:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_four);
                                break;
                            case 4:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_five);
                                break;
                            case 5:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_six);
                                break;
                            case 6:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_seven);
                                break;
                            case 7:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_eight);
                                break;
                            case 8:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_nine);
                                break;
                            case 9:
                                notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_ten);
                                break;
                        }
                    } else {
                        notificationViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_splash);
                    }
                    notificationViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefsStore.getInt("zyBPM", 60));
                }
            } else if (updateType == 88) {
                // Type 88 pauses while keeping the beat and leaves the current timeText in place
                // rather than resetting it.
                if (currentMode == 0) {
                    gdFragment.pauseBeat();
                } else if (currentMode == 1) {
                    zyFragment.pauseKeepingBeat();
                }

                Log.e("2003", "notification_start");
                notificationViews.setTextViewText(R.id.tv_notify_time, "" + timeText);

                Log.e("a3q1", "a6");
                notificationViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_pause, createActionIntent(this, "notification_start"));
                notificationViews.setOnClickPendingIntent(R.id.iv_notify_close, createActionIntent(this, "notification_close"));
            }

            // 重新发送通知
            if (notification != null) {
                // Reposts under id 1. A failure returns before the cancel checks below.
                try {

                    notificationManager.notify(1, notification);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
            // 检查是否需要取消所有通知
            if (updateType == -1) {


                // Type -1 pauses the current mode's player after the repost, then removes every
                // notification.
                if (currentMode == 0) {
                    gdFragment.pauseService();
                } else if (currentMode == 1) {
                    zyFragment.pausePlayback();
                }
                notificationManager.cancelAll();

            }
            // Whatever the type, notifications are removed when background play is off or
            // "isFinish" is set, so in those cases the repost above is cleared at once.
            if (!PrefsStore.getBoolean("isInvisiblePlay", false)) {
                notificationManager.cancelAll();
            }

            if (PrefsStore.getBoolean("isFinish", false)) {
                notificationManager.cancelAll();

            }
        }


    }

    /**
     * Set by onPause when it paused a player and consumed once by onResume.
     */
    private boolean isPausedByActivity = false;
    private boolean zyPausedByActivity = false;


    /**
     * Prevents a second playing dialog while one is open.
     */
    private boolean playingDialogShown = false;


    /**
     * Without "isInvisiblePlay", leaving the screen pauses any sounding player while keeping its
     * beat, redraws as paused, and marks that player for onResume in fields and in
     * "isGdPlay"/"isZyPlay". Each paused player lowers playCount by one for limited non-pro users.
     * The flags are reset first, so a pause that finds nothing playing leaves none set.
     */
    @Override
    protected void onPause() {
        super.onPause();


        isPausedByActivity = false;

        zyPausedByActivity = false;


        PrefsStore.putBoolean("isGdPlay", false);
        PrefsStore.putBoolean("isZyPlay", false);


        if (!PrefsStore.getBoolean("isInvisiblePlay", false)) {


            if (gdFragment.isServicePlaying()) {

                gdFragment.pauseBeat();

                updateNotification(88);

                isPausedByActivity = true;

                PrefsStore.putBoolean("isGdPlay", true);

                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {

                    PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);
                }

            }

            if (zyFragment.isPlaying2()) {

                zyFragment.pauseKeepingBeat();

                updateNotification(88);
                zyPausedByActivity = true;

                PrefsStore.putBoolean("isZyPlay", true);

                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {

                    PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);
                }

            }
        }


    }

    CallingStateListener callingStateListener;

    private boolean gdResumePending = false;
    private boolean zyResumePending = false;

    /**
     * Worked trace for a paused gd with playCount 3: onPause leaves 2, "isGdPlay" adds 1 to make
     * 3, and isPausedByActivity subtracts 1 to make 2 before restartPlay. Only one is added even
     * if both players were paused.
     */
    @Override
    protected void onResume() {


        super.onResume();


        if (PrefsStore.getBoolean("isGdPlay", false) || PrefsStore.getBoolean("isZyPlay", false)) {

            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) + 1);

        }


        if (isPausedByActivity) {
            isPausedByActivity = false;
            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);
            // 恢复播放
            if (!(gdFragment.isServicePlaying())) {
                gdFragment.restartPlay();
            }

        }

        if (zyPausedByActivity) {

            zyPausedByActivity = false;

            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);

            if (!zyFragment.isPlaying2()) {
                zyFragment.playCurrentMode();
            }

        }


        // Phone pauses follow the same pattern: one is added back, both keys are cleared, and each
        // pending player subtracts one and restarts if it isn't already sounding.
        if (PrefsStore.getBoolean("isPhoneGdPlay", false) || PrefsStore.getBoolean("isPhoneZyPlay", false)) {
            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) + 1);
            PrefsStore.putBoolean("isPhoneZyPlay", false);
            PrefsStore.putBoolean("isPhoneGdPlay", false);
        }


        if (gdResumePending) {
            gdResumePending = false;
            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);

            if (!gdFragment.isServicePlaying()) {
                gdFragment.restartPlay();
            }

        }

        if (zyResumePending) {
            zyResumePending = false;
            PrefsStore.putInt("playCount", PrefsStore.getInt("playCount", 0) - 1);

            if (!zyFragment.isPlaying2()) {
                zyFragment.playCurrentMode();
            }

        }


    }


    /**
     * Only stores the text. It reaches the notification on the next type 0 or 88 update.
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * Marks the history list's top row as playing when the beats player starts.
     */
    public void handlePlayStart() {
        historyAdapter.startPlayback();
    }

    public void showColumnar() {
        columnar.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every notification this app has shown. The null check covers a failed
     * initNotification.
     */
    public void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void hideColumnar() {
        columnar.setVisibility(View.INVISIBLE);
    }


    /**
     * Replaces the adapter's rows with the given list as is; unlike initView, it doesn't reverse
     * them.
     */
    public void updateHistory(List<HistoryRecord> records) {

        historyAdapter.setRecords(records);

    }


    public void onTabReserved(int tabIndex) {

    }

    /**
     * Applies the select and BPM stashed by the history replays, in beat or rhythm mode, stops gd
     * if it is sounding, then selects the item and plays zy without any quota check.
     */
    public void syncZyPlayback(boolean isBeatMode) {

        int select = PrefsStore.getInt("needPlaySelcet", 0);
        int bpm = PrefsStore.getInt("needPlayBpm", 60);


        if (isBeatMode) {

            if (zyFragment != null) {

                zyFragment.selectBeatMode(select);
            }

            if (zyFragment != null) {

                zyFragment.setBpm(bpm);

            }


            if (gdFragment != null) {
                if (gdFragment.isServicePlaying()) {
                    // 停止播放
                    gdFragment.pauseService();

                }
            }

            if (zyFragment != null) {
                zyFragment.selectItem(select, false);
                zyFragment.playCurrentMode();
            }


        } else {
            if (zyFragment != null) {


                zyFragment.selectRhythmMode(select);
            }


            if (zyFragment != null) {

                zyFragment.setBpm(bpm);

            }


            if (gdFragment != null) {
                if (gdFragment.isServicePlaying()) {
                    // 停止播放
                    gdFragment.pauseService();

                }
            }

            if (zyFragment != null) {
                zyFragment.selectItem(select, false);
                zyFragment.playCurrentMode();
            }
        }


    }

    /**
     * Apply-only counterpart of syncZyPlayback. It reads "allowPlay" (false by default) and
     * restarts zy only if a player was sounding and allowPlay is true. For example, with gd
     * sounding and allowPlay true, gd pauses and zy plays; with allowPlay false, gd pauses and
     * nothing plays.
     */
    public void restorePlaybackState(boolean isBeatMode) {

        allowPlay = PrefsStore.getBoolean("allowPlay", false);
        int select = PrefsStore.getInt("needPlaySelcet", 0);
        int bpm = PrefsStore.getInt("needPlayBpm", 60);


        if (isBeatMode) {

            if (zyFragment != null) {


                zyFragment.selectBeatMode(select);
            }

            if (zyFragment != null) {

                zyFragment.setBpm(bpm);

            }


            if (gdFragment != null && gdFragment.isServicePlaying()) {
                // 停止播放
                gdFragment.pauseService();

                if (zyFragment != null && allowPlay) {
                    zyFragment.playCurrentMode();

                }

            } else if (zyFragment != null && zyFragment.isPlaying2()) {

                zyFragment.pausePlayback();

                if (allowPlay) {
                    zyFragment.playCurrentMode();
                }

            }


            if (zyFragment != null) {
                zyFragment.selectItem(select, false);
            }


        } else {
            if (zyFragment != null) {


                zyFragment.selectRhythmMode(select);
            }


            if (zyFragment != null) {

                zyFragment.setBpm(bpm);

            }


            if (gdFragment != null && gdFragment.isServicePlaying()) {
                // 停止播放
                gdFragment.pauseService();

                if (zyFragment != null&&allowPlay) {
                    zyFragment.playCurrentMode();

                }

            } else if (zyFragment != null && zyFragment.isPlaying2()) {

                zyFragment.pausePlayback();

                if (allowPlay) {
                    zyFragment.playCurrentMode();
                }

            }


            if (zyFragment != null) {
                zyFragment.selectItem(select, false);
            }
        }


    }

    private LocalBroadcastManager localBroadcastManager;
    private RemoteViews notificationViews;

    /**
     * Reposts the notification only while no player is sounding. When zyFragment is null, only gd
     * is checked. A failed repost is printed and all notifications are removed; error is assigned
     * only in the catch blocks, the only path that reaches the end.
     */
    public void resumeNotification() {
        Exception error;
        if (zyFragment == null) {
            if (gdFragment.isServicePlaying()) {
                return;
            }
            try {
                notificationManager.notify(1, notification);
                return;
            } catch (Exception e) {
                error = e;
            }
        } else {
            if (gdFragment.isServicePlaying() || zyFragment.isPlaying2()) {
                return;
            }
            try {
                notificationManager.notify(1, notification);
                return;
            } catch (Exception e) {
                error = e;
            }
        }
        error.printStackTrace();
        notificationManager.cancelAll();
    }

}
