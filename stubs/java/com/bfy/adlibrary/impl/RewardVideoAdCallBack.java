// Stand-in for the bfy ad library (not served): reward-video callbacks.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onCloseRewardVideo(boolean rewardFinish);

    void onShowRewardVideo(boolean complete);

    void onGetReward(boolean b, int i, String s, int i1, String s1);

    void onErrorRewardVideo(boolean code, String errorMsg, int msg, boolean extra);
}
