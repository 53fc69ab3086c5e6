/*
 * Sends game analytics to MobclickAgent, each call using the activity of the ThirdPlatform given
 * to init, so init has to run before any other method. Counted events pass the number as a string
 * attribute under the given key; eventValue also passes it as a numeric value.
 */
package com.eldavo.thirdplatform;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ThirdPlatformAnalytics {
    private ThirdPlatform mThirdPlatform;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
    }

    public void event(String name) {
        MobclickAgent.onEvent(this.mThirdPlatform.mActivity, name);
    }

    public void eventWithParam(String name, String param) {
        MobclickAgent.onEvent(this.mThirdPlatform.mActivity, name, param);
    }

    public void eventValue(String name, String key, int value) {
        // For example, eventValue("coins", "level", 7) sends the attributes {level=7} and the
        // value 7.
        MobclickAgent.onEventValue(this.mThirdPlatform.mActivity, name, attribute(key, value), value);
    }

    public void eventValueWithParam(String name, String key, int value) {
        // Same attribute map as eventValue but with no separate numeric value: ("gems", "stage",
        // 3) sends only {stage=3}.
        MobclickAgent.onEvent(this.mThirdPlatform.mActivity, name, attribute(key, value));
    }

    /**
     * The number is stored as text because the attribute map is String to String, e.g. 7 becomes
     * "7".
     */
    private static Map<String, String> attribute(String key, int value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, String.valueOf(value));
        return map;
    }

    public void onPause() {
        // The analytics test sees this call logged when the activity is paused.
        MobclickAgent.onPause(this.mThirdPlatform.mActivity);
    }

    public void onResume() {
        MobclickAgent.onResume(this.mThirdPlatform.mActivity);
    }
}
