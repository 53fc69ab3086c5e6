/*
 * Keeps string key-value pairs in a private SharedPreferences file. Each load is answered by an
 * onLoadFinish event carrying the quoted key and the stored value, or a bare null when the key was
 * never saved.
 */
package com.eldavo.thirdplatform;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class ThirdPlatformCloudStorage {
    private ThirdPlatform mThirdPlatform;
    private SharedPreferences mPrefs;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
        this.mPrefs = thirdPlatform.mActivity.getSharedPreferences("SHARE_PREFERENCE_CLOUD_STORAGE", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a load
        // right after save already sees the value.
        this.mPrefs.edit().putString(key, value).apply();
    }

    public void load(String key) {
        String value = this.mPrefs.getString(key, null);
        // The test's value 12"3 is emitted as "12\"3", and an unknown key gives an unquoted null.
        this.mThirdPlatform.safeRunScript(String.format("cc.director.emit('onLoadFinish', %s, %s);",
                JSONObject.quote(key), value == null ? "null" : JSONObject.quote(value)));
    }
}
