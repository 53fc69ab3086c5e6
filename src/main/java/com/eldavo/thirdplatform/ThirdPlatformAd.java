/*
 * Wraps a rewarded video ad. initSystem loads the ad on the handler thread, showRewardedVideoAd
 * plays it, and the loader's listener turns show, reward and close into script events through
 * ThirdPlatform.safeRunScript. mHasReward records whether a reward was verified between an ad's
 * show and its close, and mIsReady gates showing.
 */
package com.eldavo.thirdplatform;

import android.util.Log;

import com.huosdk.gamesdk.listener.OnTapADRewardListener;
import com.huosdk.sdkmaster.TapADN.YLTapAD;
import com.huosdk.sdkmaster.TapADN.YLTapRewardAD;
import com.tapsdk.tapad.TapRewardVideoAd;

public class ThirdPlatformAd {

    private static final String TAG = "ThirdPlatformAd";
    private ThirdPlatform mThirdPlatform;
    /**
     * Set when initSystem's task runs, before any ad has loaded, and never cleared. It means setup
     * has started, not that an ad is cached.
     */
    private boolean mIsReady = false;
    /**
     * Reset on show, set by reward verification, and read then reset on close.
     */
    private boolean mHasReward = false;

    public void init(ThirdPlatform thirdPlatform){
        this.mThirdPlatform = thirdPlatform;
    }

    private void onRewardedVideoAdEnter() {
        // safeRunScript queues the event while the activity is paused, so events raised during
        // playback may arrive on resume, in order.
        ThirdPlatform.getInstance().safeRunScript("cc.director.emit('onShowRewardedVideoAdEnter');");
    }

    private void onRewardedVideoAdError(final int errorType) {
        // Error 4 is sent both when the ad system is not ready and when playback fails.
        String script = String.format("cc.director.emit('onShowRewardedVideoAdError', %d);", errorType);
        ThirdPlatform.getInstance().safeRunScript(script);
    }

    private void onRewardedVideoAdLeave(final boolean hasReward) {
        // The flag is written as a JS boolean literal; a verified reward emits
        // onShowRewardedVideoAdLeave with true.
        String script = String.format("cc.director.emit('onShowRewardedVideoAdLeave', %s);", hasReward ? "true" : "false");
        ThirdPlatform.getInstance().safeRunScript(script);
    }

    public void initSystem() {
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "initSystem");
                _initSystem();
            }
        });
    }

    private void _initSystem() {
        mIsReady = true;
        // Must run before the reward ad is loaded below. mAuth.mUID must already be set, because
        // it is passed to the loader.
        YLTapAD.initTapAD(this.mThirdPlatform.mActivity,
                0L, "暴走无双团",
                "YOUR_TAP_CLIENT_TOKEN",
                "YOUR_TAP_CLIENT_ID",
                "TapTap");
        // 我这边是在这处代码初始化激励 视频。也可以自定义在特定的时机 初始化。
        YLTapRewardAD.getInstance().loadVerticalRewardAD(this.mThirdPlatform.mActivity,
                0,"", 1,"", this.mThirdPlatform.mAuth.mUID,new OnTapADRewardListener(){

                    //加载激励 广告 异常
                    @Override
                    public void onLoadAdError(int i, String s) {
                        Log.i(TAG, "onLoadAdError onError");
                    }

                    // 激励 视频缓存完毕 对外 回调
                    @Override
                    public void onRewardVideoCached(TapRewardVideoAd ad) {
                        Log.i(TAG, "onRewardVideoCached onError");
                    }

                    // 加载激励广告完成回调，
                    @Override
                    public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                        Log.i(TAG, "onRewardVideoAdLoad onError");
                    }

                    // 激励 广告 播放完毕
                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete onError");
                    }

                    // 视频播放错误
                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "onVideoError onError");
                        onRewardedVideoAdError(4);
                    }

                    // 激励 广告 被关闭
                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "onAdClose onError");
                        // Show, then verify, then close emits leave with true, while a skip
                        // without verification emits false. Resetting afterwards keeps the next ad
                        // from inheriting the reward.
                        onRewardedVideoAdLeave(mHasReward);
                        mHasReward = false;
                    }

                    //跳过视频
                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "onSkippedVideo onError");
                    }

                    // 激励广告展示回调
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "onAdShow onError");
                        // Cleared on show so a reward from an earlier ad can't carry over into
                        // this one.
                        mHasReward = false;
                        onRewardedVideoAdEnter();
                    }

                    // 激励播放是否有效，播放 时间达到 激励 时间 有效
                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        Log.i(TAG, "onRewardVerify onError");
                        // Only this callback grants the reward, and its arguments are not checked.
                        mHasReward = true;
                    }
                });
    }

    public boolean isRewardedVideoAdReady() {
        return this.mIsReady;
    }

    private void _showRewardedVideoAd(String positionId) {

        // Both analytics events are logged on every call, whether or not the ad is ready.
        this.mThirdPlatform.mAnalytics.event("adv_buttonclick");
        this.mThirdPlatform.mAnalytics.event("adv_show_call");

        // When not ready, error 4 is reported instead of showing the ad.
        if(!this.mIsReady) {
            this.onRewardedVideoAdError(4);
        } else {
            //询问广告服务器 是否有广告，有广告 播放。
            YLTapRewardAD.getInstance().showRewardAD(this.mThirdPlatform.mActivity);
        }
    }

    public void showRewardedVideoAd(String positionId) {
        Log.i(TAG, "showRewardedVideoAd." + positionId);
        // Posted to the handler thread, where the ad SDK is called.
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                _showRewardedVideoAd(positionId);
            }
        });
    }


    public void preShowRewardedVideoAd(final String positionId) {

    }
}
