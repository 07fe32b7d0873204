// Stand-in for the bfy ad library (not served): full-screen video callbacks.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void onRewardSuccessShow();

    void error(boolean isLoad, String error, int isShow);
}
