// Stand-in for the UC crash SDK: there is no crash service here, so each call is logged with its values.
package com.uc.crashsdk.export;

import android.os.Bundle;
import android.util.Log;

public class CrashApi {
    private static final CrashApi sInstance = new CrashApi();

    public static CrashApi getInstance() {
        return sInstance;
    }

    public void updateCustomInfo(Bundle info) {
        Log.i("CrashApi", "updateCustomInfo " + info);
    }
}
