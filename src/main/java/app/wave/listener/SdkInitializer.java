/*
 * Fills PayManager's static fields, then either starts a purchase or asks whether this device
 * already paid and runs the caller's action. Every public method calls prepare first, so
 * PayManager always holds the current activity, this device's id and a product. init supplies the
 * product; without init, prepare takes it from AppConfig. The price arguments are accepted but
 * never passed on.
 */
package app.wave.listener;

import android.app.Application;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;
import com.vr9.cv62.tvl.util.AppConfig;

/**
 * Glue between the app's pro dialogs and PayManager: sets up PayManager's pay settings, starts a
 * purchase and asks the billing service whether this device has already paid.
 */
public class SdkInitializer {

    /**
     * Stores the pay settings in PayManager and asks whether this device already bought the
     * product; if so, onPaid runs. The price is not sent: the billing service prices the product
     * by its code.
     */
    public static void init(Application app, AppCompatActivity activity, String appId, String appSecret, String productId,
                            String productName, String price, boolean payFlag, PayAction onPaid) {
        PayManager.appId = appId;
        PayManager.appSecret = appSecret;
        PayManager.goodsCode = productId;
        PayManager.goodsName = productName;
        PayManager.payFlag = payFlag;
        // prepare runs after the fields are set, so the product given here wins over AppConfig's
        // fallback.
        prepare(activity);
        PayManager.queryPayResult(isPaid -> {
            if (isPaid) onPaid.execute();
        });
    }

    /**
     * Starts a purchase under a new order number. Without init, the product comes from AppConfig.
     */
    public static void pay(AppCompatActivity activity, String price, PayAction onPaid) {
        prepare(activity);
        PayManager.webView = new WebView(activity); // the pay pages load here
        // The current time in milliseconds followed by four random digits: (int)(random·9000) is
        // 0..8999, and adding 1000 gives 1000..9999, for example 4821.
        String orderNum = System.currentTimeMillis() + String.valueOf((int) (Math.random() * 9000) + 1000);
        PayManager.startPay(activity, orderNum, order -> onPaid.execute());
    }

    /** Asks the billing service whether this device paid; onRestored runs if so, else a toast. */
    public static void restore(AppCompatActivity activity, PayAction onRestored) {
        prepare(activity);
        PayManager.queryPayResult(isPaid -> {
            if (isPaid) {
                onRestored.execute();
            } else {
                Toast.makeText(activity, "未查询到购买记录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // What queryPayResult needs: the activity, this device's id (read as startPay reads it) and
    // the product being checked.
    private static void prepare(AppCompatActivity activity) {
        // Fills the product only when none is set, so a product passed to init is kept for later
        // pay and restore calls.
        if (PayManager.goodsCode == null) {
            PayManager.goodsCode = AppConfig.getProductId();
            PayManager.goodsName = AppConfig.getProductName();
            PayManager.payFlag = true;
        }
        PayManager.activity = activity;
        PayManager.deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        PayManager.orderId = PayManager.goodsCode;
    }
}
