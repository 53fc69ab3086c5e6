/*
 * Game activity that forwards its lifecycle to the ThirdPlatform singleton: init on create, then
 * pause, resume, activity results and destroy. Each forward runs after the matching super call.
 */
package com.eldavo.thirdplatform;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the helpers that read resources and preferences through
        // the activity get one that is already created.
        ThirdPlatform.getInstance().init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdPlatform.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdPlatform.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The auth test sees these arguments reach YLSDK.onActivityResult, which lets the login
        // SDK handle results of activities it started.
        ThirdPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdPlatform.getInstance().onDestroy();
    }
}
