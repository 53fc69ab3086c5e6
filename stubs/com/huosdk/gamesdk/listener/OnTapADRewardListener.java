// Stand-in for the channel SDK's rewarded video listener.
package com.huosdk.gamesdk.listener;

import com.tapsdk.tapad.TapRewardVideoAd;

public interface OnTapADRewardListener {
    void onLoadAdError(int code, String msg);

    void onRewardVideoCached(TapRewardVideoAd ad);

    void onRewardVideoAdLoad(TapRewardVideoAd ad);

    void onVideoComplete();

    void onVideoError();

    void onAdClose();

    void onSkippedVideo();

    void onAdShow();

    void onRewardVerify(boolean verified, int amount, String name, int code, String msg);
}
