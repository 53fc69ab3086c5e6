// Stand-in for the channel SDK's ad start-up: there is no ad service here, so the call is logged.
package com.huosdk.sdkmaster.TapADN;

import android.app.Activity;
import android.util.Log;

public class YLTapAD {
    public static void initTapAD(Activity activity, long mediaId, String mediaName, String mediaKey, String clientId, String channel) {
        Log.i("YLTapAD", "initTapAD " + mediaId + " " + mediaName + " " + channel);
    }
}
