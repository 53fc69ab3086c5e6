// Stand-in for the channel SDK (start-up, sign-in, payment): there is no channel service here.
// Start-up succeeds; sign-in refuses an empty code and otherwise gives a user id made from the code;
// payment answers unpaid unless a test's own call sets sTestPaid.
package com.huosdk.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnPayListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class YLSDK {
    private static final String TAG = "YLSDK";
    private static final YLSDK sInstance = new YLSDK();
    public static boolean sTestPaid = false;

    public static YLSDK getInstance() {
        return sInstance;
    }

    public void setScreenOrientation(int orientation) {
        Log.i(TAG, "setScreenOrientation " + orientation);
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        listener.initSuccess("init ok", UUID.randomUUID().toString());
    }

    public void initTapSDK(Activity activity, String clientId) {
        Log.i(TAG, "initTapSDK " + clientId);
    }

    public void login(Activity activity, String code, OnLoginListener listener) {
        if (code == null || code.isEmpty()) {
            listener.loginError("empty code");
        } else {
            listener.loginSuccess(UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString());
        }
    }

    public void pay(Activity activity, String productId, String productName, float price, OnPayListener listener) {
        if (sTestPaid) {
            listener.paySuccess(productId);
        } else {
            listener.payError("unpaid");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
