// Stand-in for the bfy ad library (not served): no ad is served, so each "video" is empty. A
// reward video reports itself shown and then closed as watched to the end; a full-screen video
// reports itself closed. Reports are posted on the main thread.
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

public final class BFYAdMethod {
    private static Handler handler;

    private BFYAdMethod() {
    }

    public static void showRewardVideoAd(Activity activity, boolean b, String adServer, String adId,
                                         RewardVideoAdCallBack callback) {
        main().post(() -> {
            callback.onShowRewardVideo(true);
            callback.onCloseRewardVideo(true);
        });
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        main().post(callback::OnClose);
    }

    /** Drops reports not yet delivered. */
    public static void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static Handler main() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
