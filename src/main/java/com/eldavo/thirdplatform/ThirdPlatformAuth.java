/*
 * Signs the player in through YLSDK on the UI thread and reports the outcome to the game script as
 * an onAuthFinish or onAuthError event. The argument is JSON-quoted, so quotes and backslashes in
 * it stay inside one script string literal. A successful login stores the uid in mUID before the
 * event is sent. onActivityResult passes activity results on to the same SDK.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;

import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnLoginListener;

import org.json.JSONObject;

public class ThirdPlatformAuth {
    private ThirdPlatform mThirdPlatform;
    /** The signed-in user's id; ThirdPlatformAd hands it to the rewarded video for its reward check. */
    public String mUID;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
    }

    public void auth(final String code) {
        // The login is posted to the UI thread, which is why the tests drain the main looper
        // before they read mUID.
        this.mThirdPlatform.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                YLSDK.getInstance().login(mThirdPlatform.mActivity, code, new OnLoginListener() {
                    @Override
                    public void loginSuccess(String uid) {
                        // Set before the event is emitted, so a script handler that reacts to
                        // onAuthFinish already finds the uid on the Java side.
                        mUID = uid;
                        // JSONObject.quote wraps and escapes the value: uid abc becomes
                        // cc.director.emit('onAuthFinish', "abc");
                        mThirdPlatform.safeRunScript(String.format("cc.director.emit('onAuthFinish', %s);", JSONObject.quote(uid)));
                    }

                    @Override
                    public void loginError(String msg) {
                        mThirdPlatform.safeRunScript(String.format("cc.director.emit('onAuthError', %s);", JSONObject.quote(msg)));
                    }
                });
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
