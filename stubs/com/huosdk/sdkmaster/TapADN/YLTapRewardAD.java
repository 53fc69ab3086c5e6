// Stand-in for the channel SDK's rewarded video: there is no ad service here. A shown ad plays at
// once and closes; the reward is verified for the user id the ad was loaded with, so an ad loaded
// before sign-in closes unrewarded.
package com.huosdk.sdkmaster.TapADN;

import android.app.Activity;

import com.huosdk.gamesdk.listener.OnTapADRewardListener;

public class YLTapRewardAD {
    private static final YLTapRewardAD sInstance = new YLTapRewardAD();
    private OnTapADRewardListener mListener;
    private String mUserId;

    public static YLTapRewardAD getInstance() {
        return sInstance;
    }

    public void loadVerticalRewardAD(Activity activity, int spaceId, String rewardName, int rewardAmount, String extra, String userId, OnTapADRewardListener listener) {
        mListener = listener;
        mUserId = userId;
    }

    public void showRewardAD(Activity activity) {
        if (mListener == null) return;
        mListener.onAdShow();
        if (mUserId != null && !mUserId.isEmpty()) {
            mListener.onRewardVerify(true, 1, "reward", 0, mUserId);
        }
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}
