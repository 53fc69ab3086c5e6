/*
 * A singleton facade whose static methods each forward to one feature object it holds. init stores
 * the engine activity and hands the facade to each feature object, and it must run before anything
 * that touches mActivity. Script events back to the engine go through safeRun, which queues them
 * while the activity is paused and replays them on the GL thread on resume. requestPermission
 * starts a setup chain that ends by initializing ads and emitting 'onRequestPermissionFinish' to
 * the script side.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedList;
import java.util.Queue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ThirdPlatform {
    private static final String TAG = "ThirdPlatform";
    public Cocos2dxActivity mActivity;
    /**
     * Holds callbacks deferred while paused. Only onResume drains it, in insertion order.
     */
    private Queue<Runnable> mCallbackQueue = new LinkedList<>();
    /**
     * onPause sets it and onResume clears it. safeRun reads it to choose between queuing a
     * callback and running it now.
     */
    private boolean mIsPaused = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the singleton.
     * runOnUIThread therefore targets the UI thread only if getInstance is first called there.
     */
    private Handler mHandler = new Handler();
    public ThirdPlatformDevice mDevice = new ThirdPlatformDevice();
    public ThirdPlatformAnalytics mAnalytics = new ThirdPlatformAnalytics();
    public ThirdPlatformAd mAd = new ThirdPlatformAd();
    public ThirdPlatformAuth mAuth = new ThirdPlatformAuth();
    public ThirdPlatformCloudStorage mCloudStorage = new ThirdPlatformCloudStorage();
    public ThirdPlatformPurchase mPurchase = new ThirdPlatformPurchase();
    public ThirdPlatformNotify mNotify = new ThirdPlatformNotify();
    public ThirdPlatformLog mLog = new ThirdPlatformLog();
    public ThirdPlatformShare mShare = new ThirdPlatformShare();

    private static ThirdPlatform mThirdPlatform;
    /**
     * Created lazily without locking, and every static method goes through here.
     */
    public static ThirdPlatform getInstance(){
        if(mThirdPlatform == null) {
            mThirdPlatform = new ThirdPlatform();
        }
        return mThirdPlatform;
    }

    public static void fetchConfig() {
        getInstance().mDevice.fetchConfig();
    }

    public static boolean isNetworkConnected() {
        return getInstance().mDevice.isNetworkConnected();
    }

    public static void setClipBoard(String text) {
        getInstance().mDevice.setClipBoard(text);
    }

    public static void event(String name) {
        getInstance().mAnalytics.event(name);
    }

    public static void eventWithParam(String name, String param) {
        getInstance().mAnalytics.eventWithParam(name, param);
    }

    public static void eventValue(String name, String key, int value) {
        getInstance().mAnalytics.eventValue(name, key, value);
    }

    public static void eventValueWithParam(String name, String key, int value) {
        getInstance().mAnalytics.eventValueWithParam(name, key, value);
    }

    public static void showRewardedVideoAd(String positionId) {
        getInstance().mAd.showRewardedVideoAd(positionId);
    }

    public static void preShowRewardedVideoAd(String positionId) {
        getInstance().mAd.preShowRewardedVideoAd(positionId);
    }

    /**
     * Always false, whatever the ad module reports.
     */
    public static boolean canShowSplashAd(){
        return false;
    }

    public static boolean isRewardedVideoAdReady() {
        return getInstance().mAd.isRewardedVideoAdReady();
    }

    public static void auth(String code) {
        getInstance().mAuth.auth(code);
    }

    public static void openURL(String url) {
        getInstance().mDevice.openURL(url);
    }

    public static void buyProduct(final String productID, final String productName, final String productDesc, final float productPrice) {
        getInstance().mPurchase.buyProduct(productID, productName, productDesc, productPrice);
    }

    public static void load(String key) {
        getInstance().mCloudStorage.load(key);
    }

    public static void save(String key, String value) {
        getInstance().mCloudStorage.save(key, value);
    }

    public static void listenTransactionCompleted() {
        getInstance().mPurchase.listenTransactionCompleted();
    }

    public static void requestPermission() {
        getInstance()._requestPermission();
    }

    private void _requestPermission() {
        // Nothing is actually requested. The setup is posted through the handler, so it runs on
        // the handler's thread instead of the caller's.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onRequestPermissionFinished();
            }
        });
    }
    // 请求权限结束，也就是初始化完毕
    private void onRequestPermissionFinished() {
        // Analytics, crash reporting and the game SDK are set up in this order, and all use
        // mActivity, so init must already have run.
        UMConfigure.init(this.mActivity,null,null, UMConfigure.DEVICE_TYPE_PHONE,"");
        Bundle bundle = new Bundle();
        bundle.putBoolean("mCallNativeDefaultHandler", true);
        CrashApi.getInstance().updateCustomInfo(bundle);
        CrashReport.initCrashReport(this.mActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        YLSDK.getInstance().setScreenOrientation(1);
        // Both the error and the success callback continue to onYLSDKInitFinished. Ads and the
        // finish event therefore follow even when SDK init fails.
        YLSDK.getInstance().initSDK(this.mActivity, new OnInitSdkListener() {
            @Override
            public void initError(String error, String msg) {
                Log.e(TAG, "初始化失败了"+ error);
                onYLSDKInitFinished();
            }

            @Override
            public void initSuccess(String msg, String token) {
                Log.e(TAG, "初始化成功了");
                onYLSDKInitFinished();
            }
        });
        YLSDK.getInstance().initTapSDK(this.mActivity, "YOUR_TAP_CLIENT_ID");
    }
    private void onYLSDKInitFinished() {
        // Ad setup reads mAuth.mUID at this moment, so the uid known now is the one passed to the
        // ad loader.
        this.mAd.initSystem();
        // This goes through safeRun, so if the app is paused the event waits for onResume.
        this.safeRunScript("cc.director.emit('onRequestPermissionFinish');");
    }

    public static boolean isProductReady() {
        return getInstance().mPurchase.isProductReady();
    }

    public static boolean canOpenRank() {
        return false;
    }

    public static boolean canShare() {
        return getInstance().mShare.canShare();
    }

    public static void share(final String subject, final String text, final String path) {
        getInstance().mShare.share(subject, text, path);
    }

    public static void pushNotification(String uniquePath, String title, String content, String dateTime, boolean repeatDay) {
        getInstance().mNotify.pushNotification(uniquePath, title, content, dateTime, repeatDay);
    }

    public static void buySubscribeProduct(String productID) {
        getInstance().mPurchase.buySubscribeProduct(productID);
    }

    public static String getProductPriceText(String productID) {
       return getInstance().mPurchase.getProductPriceText(productID);
    }

    public static void restoreCompletedTransaction(final String productID) {
        getInstance().mPurchase.restoreCompletedTransaction(productID);
    }

    public static void restoreCompletedTransactions() {
        getInstance().mPurchase.restoreCompletedTransactions();
    }


    public static void fetchNetworkTime() {
        getInstance().mDevice.fetchNetworkTime();
    }

    public static void exitGame() {
        getInstance().exitGameImp();
    }

    private void exitGameImp() {

        // The analytics SDK is told first so it can save session data before the engine ends the
        // app.
        MobclickAgent.onKillProcess(this.mActivity);
        Cocos2dxHelper.endApplication();
    }

    public void init(final Cocos2dxActivity activity) {
        this.mActivity = activity;
        this.mDevice.init(this);
        this.mAnalytics.init(this);
        this.mAd.init(this);
        this.mAuth.init(this);
        this.mCloudStorage.init(this);
        this.mPurchase.init(this);
        this.mNotify.init(this);
        this.mLog.init(this);
    }

    public void onPause() {
        // Set before the GL runnable is posted, so any safeRun call from here on is queued.
        this.mIsPaused = true;
        // Posted directly rather than through safeRun, because mIsPaused is already true and
        // safeRun would hold it until resume. The runnable emits the hide event and schedules the
        // pending notifications.
        this.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.emit('onAndroidHide');");
                NotificationUtil.showNotifications(mActivity);
            }
        });
        this.mDevice.onPause();
        this.mAnalytics.onPause();

    }

    public void onResume() {
        // Cleared first so the show event below runs at once instead of joining the queue.
        this.mIsPaused = false;
        this.safeRunScript("cc.director.emit('onAndroidShow');");

        // Cancels the alarms and notifications scheduled at the last pause, now that the app is
        // visible again.
        NotificationUtil.clearAllNotifyMsg(mActivity);
        this.mDevice.onResume();
        this.mAnalytics.onResume();
        // Replays everything queued while paused on the GL thread in arrival order. The queue is
        // then emptied so nothing runs twice.
        for(Runnable runnable: this.mCallbackQueue) {
            this.mActivity.runOnGLThread(runnable);
        }
        this.mCallbackQueue.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mAuth.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        YLSDK.getInstance().onDestroy();
    }



    public void safeRun(final Runnable callback) {
        // While paused, the callback is held in mCallbackQueue until onResume; otherwise it is
        // posted to the GL thread straight away.
        if(this.mIsPaused) {
            this.mCallbackQueue.add(callback);
        } else {
            this.mActivity.runOnGLThread(callback);
        }
    }

    public void safeRunScript(final String script) {
        this.safeRun(new Runnable() {
            @Override
            public void run() {
                // The JS bridge evaluates the script string as is on the GL thread.
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public void runOnUIThread(Runnable action) {
        // Runs on the looper thread the handler was bound to (see mHandler).
        this.mHandler.post(action);
    }
}
