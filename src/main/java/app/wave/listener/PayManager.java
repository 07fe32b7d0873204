/*
 * Drives an in-app payment flow entirely through static state: startPay checks the network, resets
 * persisted flags, shows a backdrop and a loading layer, then asks PayRequest whether orderId and
 * then goodsCode are already paid. If neither is, a pay-type dialog lets the user pick WeChat or
 * Alipay, and payPageListener loads the returned pay URL into the shared WebView, hands the
 * pay-scheme URL to the external app once, and after ten seconds shows a pay-status dialog. From
 * that dialog checkPayOrder polls the order one second apart until the persisted attempt count
 * exceeds one, then reports success, cancellation or the error dialog. Every server call first
 * obtains a signature through PayRequest.requestSign.
 */
package app.wave.listener;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bafenyi.zh.bafenyipaylib.R;
import com.bafenyi.zh.bafenyipaylib.activity.PayQuestionActivity;
import com.bafenyi.zh.bafenyipaylib.activity.PayedQuestionActivity;
import com.bafenyi.zh.bafenyipaylib.request.PayRequest;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.wave.listener.callback.PayPageListener;
import app.wave.listener.callback.OrderCheckCallback;
import app.wave.listener.callback.PayResultCallback;
import app.wave.listener.callback.SignCallback;
import app.wave.listener.model.PayType;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Holds no instance state: every field and method is static, so one flow runs at a time and a new
 * startPay call replaces the activity, callback and layer references of any earlier one.
 */
public class PayManager {

    /**
     * Set by startPay; receives orderId when the first check finds it paid, and goodsCode on every
     * other success path.
     */
    public static PayCallback payCallback;

    public static AppCompatActivity activity; // 支付调起页面对象
    /**
     * Not assigned in this class; queryPayResult sends whatever value it holds to checkOrder.
     */
    public static String orderId; // 查询支付状态用的订单号
    public static String orderNum; // 订单号
    public static WebView webView; // 支付WebView
    /**
     * Filled from the Settings.System ANDROID_ID value in startPay, then sent with every
     * PayRequest call and as an extra to the question activities.
     */
    public static String deviceId; // 获取设备ID
    /**
     * appId, appSecret, goodsCode, goodsName and payFlag are only read here, never assigned, so
     * they carry whatever values were stored before startPay runs.
     */
    public static String appId; // appID
    public static String appSecret; // appSecret
    public static String goodsCode; // 支付时会写入本地存储
    public static String goodsName;
    public static boolean payFlag;
    /**
     * Shared by the three pay-type handlers, so a tap on one button also debounces the others; it
     * starts at 0, so the first tap always passes.
     */
    public static long lastClickTime; // 点击事件，用于避免快速点击而导致的两次（或多次）触发
    /**
     * In-memory launch counter used by shouldOverrideUrlLoading; it is separate from the persisted
     * checkOrderNum key that checkPayOrder counts with.
     */
    public static int checkOrderNum = 0; // 拉起支付App的次数
    /**
     * Each field keeps the latest layer built by its show method; the dismiss helpers skip a layer
     * that is null or not showing.
     */
    public static AnyLayer bottomLayer, loadingLayer, selectTypeLayer, errorLayer, payDoneLayer;
    /**
     * Holds the 10-second timer started in onPayUrl; onFinish cancels and clears it before the
     * pay-status dialog opens.
     */
    public static CountDownTimer countDownTimer;

    // 主入口
    @SuppressLint("CommitPrefEdits")
    public static void startPay(@NonNull AppCompatActivity activity, String orderNum, PayCallback payCallback) {
        // Entry point. With no network connection it only shows a toast and returns, leaving every
        // field and persisted flag untouched.
        if(!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
            return;
        }
        // 每次重新调起支付页面时 都要将标志位置为false
        PrefsStore.putBoolean("isPaying", false);
        // Resetting the persisted checkOrderNum to 0 gives checkPayOrder a fresh attempt count for
        // this run; goodsCode is stored as it stands at this moment.
        PrefsStore.putString("currentGoodsCode", PayManager.goodsCode);
        PrefsStore.putInt("checkOrderNum", 0);

        // The activity and callback are stored statically because every later callback, dialog and
        // WebView handler reads them through these fields.
        PayManager.activity = activity;
        PayManager.payCallback = payCallback; // 获取支付回调方法
        // 获取设备ID
        PayManager.deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        PayManager.orderNum = orderNum;

        // Closes any layers left from an earlier run before the backdrop is shown, so the new
        // backdrop and loading layer start from a clear screen.
        dismissBottomLayer();
        dismissLoadingLayer();
        dismissErrorLayer();
        dismissPayDoneLayer();
        dismissSelectTypeLayer();

        // The backdrop stays up through the order checks and the pay-type choice until a success,
        // error or cancel path dismisses it.
        showBottomLayer();

        // Built before queryPayResult so the loading layer covers both network checks; every
        // branch below dismisses it.
        showLoadingDialogWithText("加载中");
        // Two-stage check: queryPayResult asks about orderId, and only when that is unpaid does
        // the nested checkOrder ask about goodsCode.
        queryPayResult(new StateListener() {
            @Override
            public void onStateChanged(boolean isPaid) {
                if(isPaid) { // 已支付
                    dismissLoadingLayer();
                    dismissBottomLayer();
                    // Success here reports orderId, not goodsCode as the later success paths do.
                    PayManager.payCallback.onSuccess(orderId); // 返回开发者订单支付成功
                } else { // 未支付
                    // A fresh signature is requested; this sign value is captured by the WeChat
                    // and Alipay handlers below and reused for requestPayUrl.
                    PayRequest.requestSign(new SignCallback() {
                        @Override
                        public void onSign(String sign) {
                            PayRequest.checkOrder(getActivity(), appId, appSecret, sign, deviceId, goodsCode, new PayResultCallback() {
                                @Override
                                public void onError(Throwable throwable) { // 网络错误
                                    // Layer changes go through runOnUiThread; the Handler created
                                    // inside binds to the main looper, so the toast and the
                                    // code-101 report run 200 ms after both layers are closed.
                                    getActivity().runOnUiThread(() -> {
                                        dismissLoadingFromError();
                                        dismissBottomFromError();

                                        new Handler().postDelayed(() -> {
                                            ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                                            reportPayError("101", "订单检查失败", "网络原因导致订单检查失败，失败日志：" + throwable.getMessage());
                                        }, 200);
                                    });

                                }

                                @Override
                                public void onResult(boolean isSuccess) {
                                    getActivity().runOnUiThread(() -> {
                                        dismissLoadingFromError();

                                        if(isSuccess) { // 已支付
                                            dismissBottomFromError();
                                            // isSuccess true means goodsCode is already paid, so
                                            // no pay-type dialog is shown.
                                            PayManager.payCallback.onSuccess(goodsCode);
                                        } else { // 未支付 弹出对应支付方式弹窗
                                            // Listeners are passed in the order backdrop, WeChat,
                                            // Alipay, matching the bottom_view, ll_dialog_wxpay
                                            // and ll_dialog_alipay views in showPayTypeDialog.
                                            showPayTypeDialogWithListeners(new LayerManager.OnLayerClickListener() {
                                                @Override
                                                public void onClick(AnyLayer layer, View v) { // 底层
                                                    // selectingPay is cleared before the debounce check,
                                                    // so even a tap ignored as too fast still clears the
                                                    // flag.
                                                    PrefsStore.putBoolean("selectingPay", false);
                                                    long currentTime = System.currentTimeMillis();
                                                    long elapsedTime =  currentTime - lastClickTime;
                                                    // Debounce example: with lastClickTime 5000, a tap
                                                    // at 5400 gives elapsed 400, below 700, so it is
                                                    // dropped and lastClickTime stays 5000; a tap at
                                                    // 5800 (elapsed 800) proceeds.
                                                    if(elapsedTime < 700){
                                                        // 防止快速点击
                                                        return;
                                                    }
                                                    lastClickTime = currentTime;

                                                    // Tapping the backdrop area only closes the backdrop
                                                    // layer; no log is uploaded and the callback is not
                                                    // called.
                                                    dismissBottomFromError();
                                                }
                                            }, new LayerManager.OnLayerClickListener() {
                                                @Override
                                                public void onClick(AnyLayer layer, View v) { // 微信支付
                                                    PrefsStore.putBoolean("selectingPay", false);
                                                    long currentTime = System.currentTimeMillis();
                                                    long elapsedTime =  currentTime - lastClickTime;
                                                    if(elapsedTime < 700){
                                                        // 防止快速点击
                                                        return;
                                                    }
                                                    lastClickTime = currentTime;

                                                    // Uses the same package scan that greys out the
                                                    // icon, so a greyed WeChat option ends the flow with
                                                    // a toast instead of requesting a URL.
                                                    if(!isWechatInstalled(getActivity())) { // 微信未安装
                                                        dismissBottomFromError();
                                                        ToastUtils.showShort(R.string.wechat_not_install);
                                                    } else {
                                                        // Nothing in onPayUrl closes this loading layer; it
                                                        // is closed by onPayUrlError or later by the
                                                        // pay-status dialog and checkPayOrder paths.
                                                        showLoadingDialog("支付中");
                                                        // The outcome arrives asynchronously through
                                                        // payPageListener, as onPayUrl with the URL or as
                                                        // onPayUrlError.
                                                        PayRequest.requestPayUrl(PayType.PayForWechat, getActivity(), appId, appSecret, sign, deviceId, goodsName, goodsCode, orderNum, payFlag, payPageListener);
                                                    }
                                                }
                                            }, new LayerManager.OnLayerClickListener() {
                                                @Override
                                                public void onClick(AnyLayer layer, View v) { // 支付宝支付
                                                    PrefsStore.putBoolean("selectingPay", false);
                                                    long currentTime = System.currentTimeMillis();
                                                    long elapsedTime =  currentTime - lastClickTime;
                                                    if(elapsedTime < 700){
                                                        // 防止快速点击
                                                        return;
                                                    }
                                                    lastClickTime = currentTime;

                                                    // Same flow as the WeChat handler, but installation
                                                    // is judged by resolving an alipays: intent and the
                                                    // request uses PayType.PayForAlipay.
                                                    if(!isAlipayInstalled(getActivity())) { // 支付宝未安装
                                                        dismissBottomFromError();
                                                        ToastUtils.showShort(R.string.alipay_not_install);
                                                    } else {
                                                        showLoadingDialog("支付中");
                                                        PayRequest.requestPayUrl(PayType.PayForAlipay, getActivity(), appId, appSecret, sign, deviceId, goodsName, goodsCode, orderNum, payFlag, payPageListener);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }

                            });
                        }

                        @Override
                        public void onError(Throwable throwable) { // 时间戳获取失败
                            // A signature failure in the second stage ends the run like a network
                            // error: both layers close and a code-101 report follows 200 ms later.
                            getActivity().runOnUiThread(() -> {
                                dismissLoadingFromError();
                                dismissBottomFromError();

                                new Handler().postDelayed(() -> {
                                    ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                                    reportPayError("101", "时间戳获取失败", "网络原因导致时间戳失败，失败日志：" + throwable.getMessage());
                                }, 200);
                            });
                        }
                    });
                }
            }
        });

    }

    // 查询支付单状态
    public static void queryPayResult(StateListener stateListener) {
        // Signs, then checks orderId; only a definite paid or unpaid result reaches stateListener,
        // delivered on the UI thread.
        PayRequest.requestSign(new SignCallback() {
            @Override
            public void onSign(String signature) {
                PayRequest.checkOrder(activity, appId, appSecret, signature, deviceId, orderId, new PayResultCallback() {
                    @Override
                    public void onError(Throwable throwable) { // 网络错误
                        // On any error the listener is never called, so startPay's chain stops
                        // here after the layers close and a toast appears; unlike the nested
                        // stage, no error report is uploaded.
                        activity.runOnUiThread(() -> {
                            dismissLoadingFromError();
                            dismissBottomFromError();
                            new Handler().postDelayed(() -> {ToastUtils.showShort("当前网络不可用，请检查网络是否可用");}, 200);
                        });

                    }

                    @Override
                    public void onResult(boolean isPaid) {
                        activity.runOnUiThread(() -> stateListener.onStateChanged(isPaid)); // 返回State
                    }

                });
            }

            @Override
            public void onError(Throwable throwable) {
                activity.runOnUiThread(() -> {
                    dismissLoadingFromError();
                    dismissBottomFromError();
                    new Handler().postDelayed(() -> {ToastUtils.showShort("当前网络不可用，请检查网络是否可用");}, 200);
                });
            }
        });
    }

    // 支付链接回调
    @SuppressLint("SetJavaScriptEnabled")
    public static PayPageListener payPageListener = new PayPageListener() {
        // Receives the outcome of requestPayUrl. On error it closes both layers and, 200 ms later,
        // shows a toast and uploads a code-101 report whose texts depend on the pay type.
        @Override
        public void onPayUrlError(PayType payType, Throwable throwable) {
            // 在UI线程执行
            activity.runOnUiThread(() -> {
                dismissLoadingFromError();
                dismissBottomFromError();

                new Handler().postDelayed(() -> {
                    ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                    String msg;
                    String failText;
                    // Any pay type other than PayForWechat gets the Alipay wording.
                    if (payType == PayType.PayForWechat) {
                        msg = "网络原因导致微信支付链接失败，失败日志：" + throwable.getMessage();
                        failText = "微信支付链接获取失败";
                    } else {
                        msg = "网络原因导致支付宝支付链接失败，失败日志：" + throwable.getMessage();
                        failText = "支付宝支付链接获取失败";
                    }

                    reportPayError("101", failText, msg); // 上传错误日志
                }, 200);
            });
        }

        @Override
        public void onPayUrl(PayType payType, String url) {
            // Resets the in-memory launch counter so each newly received pay URL may open the
            // external app once.
            setCheckOrderNum(0);
            // getWebView returns the static webView as is, so that field has to be set before a
            // pay URL arrives or these calls throw a NullPointerException.
            getWebView().getSettings().setUseWideViewPort(true);
            getWebView().getSettings().setDomStorageEnabled(true);
            getWebView().getSettings().setAllowFileAccess(true);
            getWebView().getSettings().setJavaScriptEnabled(true);
            getWebView().getSettings().setAppCacheEnabled(true);
            getWebView().getSettings().setBlockNetworkImage(false);
            getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            getWebView().setWebChromeClient(new WebChromeClient());

            // Mixed-content mode exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 不允许混合内容
            }

            // onPageFinished and onReceivedError only delegate to the superclass; the routing
            // logic lives in shouldOverrideUrlLoading.
            getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any SSL error cancels the load instead of proceeding, so a page with a
                    // certificate problem is not displayed.
                    sslErrorHandler.cancel();
                }

                // 判断url并跳转支付App
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // WeChat branch: any URL not starting with the weixin pay prefix is reloaded
                    // in this WebView with a Referer header and consumed; only the pay-scheme URL
                    // goes to the external app.
                    if(payType == PayType.PayForWechat) { // 调起微信APP支付
                        if (!url.startsWith("weixin://wap/pay?")) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                            view.loadUrl(url, extraHeaders);
                            return true;
                        }
                        // Trace: onPayUrl set the counter to 0; the first pay-scheme URL raises it
                        // to 1 and launches the app, while a second raises it to 2 and is
                        // swallowed by the check below.
                        incrementCheckOrderNum(); // 记录拉起APP的次数
                        if(getCheckOrderNum() > 1) return true; // 只拉起一次

                        // The pay-scheme URL is handed to the system as an ACTION_VIEW intent, so
                        // whichever activity handles that scheme is opened.
                        getActivity().runOnUiThread(() -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            getActivity().startActivity(intent);
                        });
                    } else if(payType == PayType.PayForAlipay) { // 调起支付宝APP支付
                        // Alipay branch: URLs without the alipays: scheme stay in the WebView,
                        // loaded without extra headers; scheme URLs are counted and launched as in
                        // the WeChat branch.
                        if (!url.contains("alipays:")) {
                            view.loadUrl(url);
                            return true;
                        }
                        incrementCheckOrderNum(); // 记录拉起APP的次数
                        if(getCheckOrderNum() > 1) return true; // 只拉起一次

                        getActivity().runOnUiThread(() -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            getActivity().startActivity(intent);
                        });
                    }
                    // Every path returns true, so the WebView never loads a URL on its own; a
                    // payType other than the two handled is consumed without loading.
                    return true;
                }

            });


            // The first load mirrors the routing above: WeChat pages carry a Referer header,
            // Alipay pages none, and other pay types load nothing while the timer below still
            // starts.
            if(payType == PayType.PayForWechat) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://pay.example");
                getWebView().loadUrl(url, extraHeaders);
            } else if(payType == PayType.PayForAlipay) {
                getWebView().loadUrl(url);
            }

            // 10000毫秒后弹出付款状态弹窗
            setCountDownTimer(new CountDownTimer(10000, 1000) {
                // onTick is empty; with a 10000 ms total and a 1000 ms interval, only onFinish,
                // after about ten seconds, has any effect.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // The timer is cleared before the dialog opens, so getCountDownTimer returns
                    // null once the countdown has fired.
                    if(getCountDownTimer() != null) {
                        getCountDownTimer().cancel();
                        setCountDownTimer(null);
                    }
                    onCountdownFinished();
                }
            });
            // The timer starts right after the load is issued, so the pay-status dialog appears
            // about ten seconds later whether or not the pay app was opened.
            getCountDownTimer().start(); // 启动倒计时器
        }
    };

    /**
     * Called when the countdown ends; it only opens the pay-status dialog.
     */
    public static void onCountdownFinished() {
        showPayDoneDialog();
    }


    // UI相关

    // 付款状态弹窗
    public static void showPayDoneDialog() {
        // Neither an outside touch nor the back key closes this dialog, so the user has to pick
        // one of its three buttons, each of which closes it through onClickToDismiss.
        payDoneLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_done)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @NonNull
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @NonNull
                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.pay_close, (layer, v) -> {
                    // Giving up replaces the loading layer with an empty-text one, then
                    // checkPayOrder still queries the order before reporting a cancel, so a
                    // payment completed meanwhile is reported as success.
                    dismissLoadingLayer();
                    showLoadingDialogWithText("");
                    checkPayOrder("放弃付款");
                })
                .onClickToDismiss(R.id.pay_success, (layer, v) -> {
                    // Unlike pay_close, no new loading layer is built; the one left from the
                    // pay-type choice stays until checkPayOrder closes it.
                    checkPayOrder("已支付成功");
                })
                .onClickToDismiss(R.id.pay_question, (layer, v) -> {
                    // Uploads a code-1002 log and opens PayQuestionActivity, passing appId,
                    // appSecret and deviceId under the extra keys spelled exactly as
                    // staticticalAppid, statisticalAppSecret and deviceId.
                    activity.runOnUiThread(() -> {
                        dismissBottomLayer();
                        dismissLoadingLayer();
                        // 上传日志
                        uploadPayLog("1002", "点击支付遇到问题", "选择付款状态弹窗点击\"支付遇到问题\"");

                        Intent intent = new Intent(activity, PayQuestionActivity.class);
                        intent.putExtra("staticticalAppid", appId);
                        intent.putExtra("statisticalAppSecret", appSecret);
                        intent.putExtra("deviceId", deviceId);
                        activity.startActivity(intent);
                    });
                })
                .show();
    }

    // 错误弹窗
    public static void showErrorDialog() {
        // Shown by checkPayOrder when polling ends without a paid result after the user chose the
        // paid button; it offers a retry or the help screen.
        errorLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_error_report)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @NonNull
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @NonNull
                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.pay_again, (layer, v) -> {
                    // Retry reruns startPay with the stored activity, orderNum and callback;
                    // startPay itself closes every other layer and resets the persisted flags.
                    dismissBottomLayer();
                    // 再次走一次支付
                    startPay(activity, orderNum, payCallback);
                })
                .onClickToDismiss(R.id.pay_question, (layer, v) -> {
                    // Same as the pay-status help button, but logs code 1003 and opens
                    // PayedQuestionActivity.
                    activity.runOnUiThread(() -> {
                        dismissBottomLayer();
                        dismissLoadingLayer();
                        // 上传日志
                        uploadPayLog("1003", "点击支付遇到问题", "未查到支付订单弹窗点击\"支付遇到问题\"");

                        Intent intent = new Intent(activity, PayedQuestionActivity.class);
                        intent.putExtra("staticticalAppid", appId);
                        intent.putExtra("statisticalAppSecret", appSecret);
                        intent.putExtra("deviceId", deviceId);
                        activity.startActivity(intent);
                    });
                })
                .show();
    }

    /**
     * All dismiss helpers follow this shape: they act only when the layer exists and is showing,
     * so calling them repeatedly or before any layer was built does nothing.
     */
    public static void dismissBottomLayer() {
        if(bottomLayer != null && bottomLayer.isShow()) {
            bottomLayer.dismiss();
        }
    }

    /**
     * Plain alias of dismissLoadingLayer, used on both error and result paths.
     */
    public static void dismissLoadingFromError() {
        dismissLoadingLayer();
    }

    public static void dismissLoadingLayer() {
        if(loadingLayer != null && loadingLayer.isShow()) {
            loadingLayer.dismiss();
        }
    }

    public static void dismissErrorLayer() {
        if(errorLayer != null && errorLayer.isShow()) {
            errorLayer.dismiss();
        }
    }

    public static void dismissPayDoneLayer() {
        if(payDoneLayer != null && payDoneLayer.isShow()) {
            payDoneLayer.dismiss();
        }
    }

    public static void dismissSelectTypeLayer() {
        if(selectTypeLayer != null && selectTypeLayer.isShow()) {
            selectTypeLayer.dismiss();
        }
    }

    public static void dismissBottomFromError() {
        dismissBottomLayer();
    }

    /**
     * Builds and shows a backdrop with no buttons; with touch-outside and back disabled, only
     * dismissBottomLayer closes it.
     */
    public static void showBottomLayer() {
        bottomLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_bottom)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @NonNull
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @NonNull
                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .show();
    }

    public static void showLoadingDialog(String text) { // 显示loading
        showLoadingDialogWithText(text);
    }

    public static void showLoadingDialogWithText(String text) {
        // Each call builds a new loading layer and overwrites loadingLayer, so dismissLoadingLayer
        // reaches only the newest; the pay_close handler dismisses the old one before building
        // another.
        loadingLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_load)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @NonNull
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @NonNull
                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    // 设置加载文字
                    TextView textView = layer.getView(R.id.load_state_text_view);
                    // The text is captured when the layer is built; an empty string, as pay_close
                    // passes, leaves the label blank.
                    textView.setText(text);
                })
                .show();
    }

    /**
     * Pass-through to showPayTypeDialog with the listeners in the same order.
     */
    public static void showPayTypeDialogWithListeners(LayerManager.OnLayerClickListener onClickBottom,
                                                       LayerManager.OnLayerClickListener onClickWe, LayerManager.OnLayerClickListener onClickAli) {
        showPayTypeDialog(onClickBottom, onClickWe, onClickAli);
    }

    // type: onClickBottom(放弃支付), onClickWe(微信支付), onClickAli(支付宝支付)
    public static void showPayTypeDialog(LayerManager.OnLayerClickListener onClickBottom,
                                          LayerManager.OnLayerClickListener onClickWe, LayerManager.OnLayerClickListener onClickAli) {
        // selectingPay is set true while the choice is open; every handler built in startPay
        // clears it on tap.
        PrefsStore.putBoolean("selectingPay", true);
        selectTypeLayer = AnyLayer.with(activity)
                .contentView(R.layout.dialog_pay_select_type)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new LayerManager.IAnim() {
                    @NonNull
                    @Override
                    public Animator inAnim(@NonNull View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @NonNull
                    @Override
                    public Animator outAnim(@NonNull View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    // 初始化支付方式安装情况图标
                    if (!isWechatAppInstalled(activity)) {
                        // A missing app only gets a greyed icon; the option stays tappable and its
                        // handler repeats the install check.
                        ImageView wechatIcon = layer.getView(R.id.iv_dialog_wxpay);
                        wechatIcon.setImageResource(R.mipmap.icon_wechat_disable);
                    }
                    if (!isAlipayAppInstalled(activity)) {
                        ImageView alipayIcon = layer.getView(R.id.iv_dialog_alipay);
                        alipayIcon.setImageResource(R.mipmap.icon_alipay_disable);
                    }
                })
                .onClickToDismiss(R.id.bottom_view, onClickBottom)
                .onClickToDismiss(R.id.ll_dialog_wxpay, onClickWe)
                .onClickToDismiss(R.id.ll_dialog_alipay, onClickAli)
                .show();
    }


    // 内部需要用到的方法

    public static boolean isWechatInstalled(Context context) { // 判断安装weixin
        return isWechatAppInstalled(context);
    }
    // 判断微信客户端是否安装
    public static boolean isWechatAppInstalled(Context context) {
        // Scans every installed package for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int index = 0; index < packageInfo.size(); index++) {
                String pn = packageInfo.get(index).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAlipayInstalled(Context context) { // 判断安装Alipay
        return isAlipayAppInstalled(context);
    }
    // 判断支付宝客户端是否安装
    public static boolean isAlipayAppInstalled(Context context) {
        // Unlike the WeChat check, this asks whether any activity resolves a VIEW intent for an
        // alipays: URI, so any app handling that scheme counts as installed.
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        ComponentName componentName = alipayIntent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Polls goodsCode through signed checkOrder calls, retrying one second after each unpaid or
     * failed result; the persisted checkOrderNum key counts attempts and is reset to 0 when
     * polling ends.
     */
    @SuppressLint("CommitPrefEdits")
    public static void checkPayOrder(String botaiString) {
        // Trace from a reset count: call 1 sees 0 and queries; unpaid sets 1 and call 2 queries
        // again; unpaid sets 2 and call 3 takes this branch, so two queries run.
        if(PrefsStore.getInt("checkOrderNum", 0) > 1) {
            PrefsStore.putInt("checkOrderNum", 0);
            PrefsStore.putBoolean("isPaying", false);
            // The branch is chosen by the exact label passed from the pay-status dialog; any other
            // string only resets the counters and stops.
            if(botaiString.equals("放弃付款")) {
                dismissLoadingLayer();
                dismissBottomLayer();
                uploadPayLog("1001", "放弃付款", "用户点击放弃付款");
                ToastUtils.showShort("取消支付");
            } else if(botaiString.equals("已支付成功")) {
                dismissLoadingLayer();
                // The user chose the paid button but no paid result was found, so the retry and
                // help dialog is shown; the backdrop stays beneath it.
                showErrorDialog();
            }
            return;
        }

        // Signature and network failures are treated like an unpaid result: they also count an
        // attempt and retry after one second.
        PayRequest.requestSign(new SignCallback() {
            @Override
            public void onSign(String signature) {
                PayRequest.checkOrder(activity, appId, appSecret, signature, deviceId, goodsCode, new PayResultCallback() {
                    @Override
                    public void onError(Throwable throwable) { // 网络错误
                        activity.runOnUiThread(() -> {
                            new Handler().postDelayed(() -> {
                                // The increment happens inside the delayed task, and checkPayOrder
                                // is then posted again rather than called directly, so each
                                // attempt starts from a new main-thread message.
                                PrefsStore.putInt("checkOrderNum", PrefsStore.getInt("checkOrderNum", 0) + 1);
                                new Handler().post(() -> checkPayOrder(botaiString));
                            }, 1000);

                        });

                    }

                    @Override
                    public void onResult(boolean isPaid) {
                        activity.runOnUiThread(() -> {
                            if(isPaid) {
                                PrefsStore.putBoolean("isPaying", false);

                                dismissLoadingFromError();
                                dismissBottomFromError();

                                // The counter and isPaying are reset before success is reported
                                // with goodsCode, so a later flow starts polling from zero.
                                PrefsStore.putInt("checkOrderNum", 0);
                                payCallback.onSuccess(goodsCode); // 返回开发者支付成功
                            } else {
                                // 1s后再次查询
                                new Handler().postDelayed(() -> {
                                    PrefsStore.putInt("checkOrderNum", PrefsStore.getInt("checkOrderNum", 0) + 1);
                                    new Handler().post(() -> checkPayOrder(botaiString));
                                }, 1000);
                            }
                        });

                    }

                });
            }

            @Override
            public void onError(Throwable throwable) {
                activity.runOnUiThread(() -> {
                    new Handler().postDelayed(() -> {
                        PrefsStore.putInt("checkOrderNum", PrefsStore.getInt("checkOrderNum", 0) + 1);
                        new Handler().post(() -> checkPayOrder(botaiString));
                    }, 1000);
                });
            }
        });
    }

    // 上传错误日志
    public static void uploadPayLog(String ecode, String etype, String elog) {
        // Fire-and-forget: signs, then uploads the code, type and log text with appId, appSecret
        // and deviceId; failures in either step are ignored and nothing reaches the caller.
        PayRequest.requestSign(new SignCallback() {
            @Override
            public void onSign(String signature) {
                PayRequest.uploadLog(activity, ecode, appId, appSecret, signature, etype, elog, deviceId, new OrderCheckCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Throwable throwable) {}
                });
            }

            @Override
            public void onError(Throwable throwable) {}
        });
    }

    // 报告支付错误
    public static void reportPayError(String code, String failText, String errorMessage) {
        // Alias of uploadPayLog used by the network-error paths.
        uploadPayLog(code, failText, errorMessage);
    }

    public static AppCompatActivity getActivity() {
        return activity;
    }

    public static WebView getWebView() {
        return webView;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static int setCheckOrderNum(int checkOrderNum) {
        PayManager.checkOrderNum = checkOrderNum;
        return checkOrderNum;
    }

    public static int getCheckOrderNum() {
        return checkOrderNum;
    }

    // 返回自增前的值
    public static int incrementCheckOrderNum() {
        // Callers ignore this return value and read getCheckOrderNum afterwards, which gives the
        // incremented count.
        return checkOrderNum++;
    }

    /**
     * Returns the timer passed in; passing null clears the field, as onFinish does.
     */
    public static CountDownTimer setCountDownTimer(CountDownTimer countDownTimer) {
        PayManager.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

}
