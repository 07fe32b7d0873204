/*
 * Drives the pro-purchase screens end to end under Robolectric. Each test opens the main screen,
 * taps through the dialogs with the inherited helpers, and advances the clock with idle to fire
 * the timed steps. Payment state sits in static fields of PayRequest and PayManager, so setUp
 * resets the tap guard and tearDown empties the paid set, keeping the tests independent.
 * Assertions check dialogs, toasts, the pay page URL and saved preferences.
 */
package app.wave.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyipaylib.activity.PayedQuestionActivity;
import com.bafenyi.zh.bafenyipaylib.request.PayRequest;
import com.vr9.cv62.tvl.FirstActivity;
import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.Main2Screen;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Set;

import app.wave.listener.model.PayType;

/**
 * Pro purchase from Main2Activity, opened from FirstActivity (SdkInitializer.init never ran).
 * The billing stand-in answers unpaid unless a test marks the order paid. This package is
 * instrumented so PayManager's click guard reads Robolectric's clock (Main2Screen: the host).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.wave.listener")
public class PayFlowTest extends Main2Screen {
    @Before
    public void setUp() {
        PayManager.lastClickTime = 0; // the clock restarts with each test
    }

    @After
    public void tearDown() throws Exception {
        // The static set is read by reflection through get(null) and emptied, so whatever one test
        // put in it does not reach the next.
        Field paid = PayRequest.class.getDeclaredField("paid");
        paid.setAccessible(true);
        ((Set<?>) paid.get(null)).clear();
    }

    /** PayManager toasts through utilcodex: its text is in the toast's view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Uses ShadowToast's own text when there is no toast or that text is set. Only a toast
        // with no such text has its view searched for a TextView.
        return t == null || ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : textIn(t.getView());
    }

    static String textIn(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        // Depth-first: returns the text of the first TextView in child order, or null when the
        // tree has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String s = textIn(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** The remaining-plays hint opens the pro dialog; its buy button leads to the pay-type dialog. */
    void buy() {
        click(R.id.ll_times);
        click(R.id.ll_pro_bottom);
    }

    void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // Registers the package with Robolectric's package manager so the wxpay button's installed
        // check passes. Before this, the tap only shows a toast.
        shadowOf(a.getPackageManager()).installPackage(info);
    }

    /** Purchase with the unpaid answer: pages, prices, pay types, pay page, pay-done, error, retry, question. */
    @Test
    public void purchaseFlowWithTheUnpaidAnswer() {
        open();
        click(R.id.ll_times);
        ViewGroup dots = (ViewGroup) top(R.id.ll_point_group);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals("6", text(R.id.tv_price));
        assertEquals("¥18", text(R.id.tv_original_price));
        // The pager moves every 3 s. After 3000 ms it shows page 1, and 6000 ms later it has
        // wrapped past the last of the three pages back to 0.
        idle(3000);
        assertEquals(1, ((ViewPager) top(R.id.vp_pro)).getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        idle(6000);
        assertEquals(0, ((ViewPager) top(R.id.vp_pro)).getCurrentItem()); // loops

        top(R.id.ll_pro_bottom).performClick();
        // The loading text shows at once and is gone 200 ms later, when the pay-type dialog can be
        // tapped.
        assertEquals("加载中", text(R.id.load_state_text_view));
        idle(200);
        assertFalse(PayManager.loadingLayer.isShow());
        click(R.id.ll_dialog_wxpay);
        assertEquals("未安装微信", toast());
        assertFalse(PayManager.selectTypeLayer.isShow());

        installWechat();
        idle(500); // past the 700 ms tap guard
        // Each round loads the pay page, shows the pay-done dialog at 10 s, takes a paid tap that
        // finds no order, and has the error dialog up 2 s later.
        for (int round = 0; round < 2; round++) {
            if (round == 0) buy(); // round 1 starts from the error dialog's "pay again"
            click(R.id.ll_dialog_wxpay);
            // The URL carries the pay type, AppConfig's product id and an order parameter.
            assertTrue(PayManager.webView.getUrl().startsWith(PayRequest.payUrl + "?type=PayForWechat&goods=metronome_pro&order="));
            idle(9500);
            assertNull(top(R.id.pay_success));
            idle(500); // 10 s after the page loaded: the pay-done dialog
            click(R.id.pay_success);
            assertNull(top(R.id.pay_again));
            idle(2000);
            click(round == 0 ? R.id.pay_again : R.id.pay_question);
        }
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, PayManager.webView.getSettings().getMixedContentMode());
        // Round 1's question button starts PayedQuestionActivity with a deviceId extra, and the
        // user is still not pro.
        Intent question = shadowOf(a).getNextStartedActivity();
        assertEquals(PayedQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.hasExtra("deviceId"));
        assertFalse(PrefsStore.getBoolean("isPro", false));

        buy(); // the pay link cannot be fetched: the screen is free again
        // Feeds the page listener a failure directly. After 200 ms the bottom layer is closed and
        // the network toast shows.
        PayManager.payPageListener.onPayUrlError(PayType.PayForWechat, new IOException("offline"));
        idle(200);
        assertFalse(PayManager.bottomLayer.isShow());
        assertEquals("当前网络不可用，请检查网络是否可用", toast());
    }

    /** Unpaid answers keep the user limited: restore only toasts, init's onPaid never runs. */
    @Test
    public void unpaidAnswersKeepTheLimit() {
        open();
        boolean[] paid = {false};
        // The callback would set paid[0]. The restore tap answers with the no-record toast and
        // never calls it.
        SdkInitializer.init(RuntimeEnvironment.getApplication(), a, "id", "secret", AppConfig.getProductId(),
                AppConfig.getProductName(), AppConfig.getPrice(), true, () -> paid[0] = true);
        click(R.id.ll_times);
        click(R.id.tv_pro_restore);
        assertEquals("未查询到购买记录", ShadowToast.getTextOfLatestToast());
        assertFalse(paid[0]);
        click(R.id.rl_vip_close);
        // With a play count of 5, the play tap is refused for a non-pro user and the used-up
        // dialog appears instead.
        PrefsStore.putInt("playCount", 5);
        click(R.id.cl_home_play);
        assertFalse(a.gdFragment.isServicePlaying());
        assertNotNull(top(R.id.btn_unlimited_time)); // the used-up dialog
        assertFalse(PrefsStore.getBoolean("isPro", false));
    }

    /** Only a test's markPaid pays: the purchase from settings stores isPro, hides the pro entry, lifts the limit. */
    @Test
    public void paidOrderMakesTheUserPro() {
        open();
        // Marked before the purchase, so the buy tap from settings alone stores isPro and hides
        // the settings entry.
        PayRequest.markPaid(AppConfig.getProductId());
        click(R.id.rl_main_setting);
        click(R.id.csl_setting_pro);
        click(R.id.ll_pro_bottom);
        assertTrue(PrefsStore.getBoolean("isPro", false));
        assertEquals(View.GONE, a.findViewById(R.id.csl_setting_pro).getVisibility());
        click(R.id.btn_update);
        assertNull(top(R.id.btn_update));
        PrefsStore.putInt("playCount", 5);
        click(R.id.cl_home_play); // back on the beats tab
        assertTrue(a.gdFragment.isServicePlaying());
        // As a pro user, play starts and the play count stays at 5.
        assertEquals(5, PrefsStore.getInt("playCount", 0));
    }

    /** After "give up" or "paid" the order is checked twice, 1 s apart, and no more. */
    @Test
    public void payDoneChecksTheOrderTwice() {
        open();
        installWechat();
        buy();
        click(R.id.ll_dialog_wxpay);
        idle(10000);
        click(R.id.pay_close);
        // checkOrderNum falls from 1 to 0 as the two checks run. At 0 the loading layer closes
        // with the cancel toast.
        idle(1000); // first answer unpaid, second check running
        assertEquals(1, PrefsStore.getInt("checkOrderNum", -1));
        assertTrue(PayManager.loadingLayer.isShow());
        idle(1000); // second answer unpaid: budget spent
        assertEquals("取消支付", toast());
        assertEquals(0, PrefsStore.getInt("checkOrderNum", -1));
        assertFalse(PayManager.loadingLayer.isShow());

        buy();
        click(R.id.ll_dialog_wxpay);
        idle(10000);
        click(R.id.pay_success); // first check: unpaid
        // Paid between the checks: the second check, 1 s later, stores isPro and shows the success
        // dialog instead of the error dialog.
        PayRequest.markPaid(AppConfig.getProductId());
        idle(1000); // the second check finds the order
        assertTrue(PrefsStore.getBoolean("isPro", false));
        assertNotNull(top(R.id.btn_update));
        assertNull(top(R.id.pay_again));
    }

    /** The three pay-type buttons share one 700 ms guard against repeated taps. */
    @Test
    public void payTypeButtonsIgnoreTapsWithin700ms() {
        open();
        buy();
        top(R.id.ll_dialog_wxpay).performClick();
        // Both taps land at the same clock time, so only the wxpay tap is taken and a single toast
        // results.
        top(R.id.ll_dialog_alipay).performClick(); // while the dialog closes: dropped
        idle(200);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("未安装微信", toast());
        buy(); // 600 ms after the taken tap
        click(R.id.ll_dialog_alipay);
        assertEquals(1, ShadowToast.shownToastCount());
        // Inside the 700 ms window the alipay tap is ignored: no new toast, and selectingPay stays
        // false.
        assertFalse(PrefsStore.getBoolean("selectingPay", true));
        buy(); // 1200 ms after the taken tap
        click(R.id.ll_dialog_alipay);
        // At 1200 ms the tap goes through and shows the alipay toast.
        assertEquals("未安装支付宝", toast());
    }
}
