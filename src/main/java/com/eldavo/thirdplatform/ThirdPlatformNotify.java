/*
 * Schedules local notifications through NotificationUtil with the app icon, using the activity of
 * the ThirdPlatform as context. init also calls NotificationUtil.restart with that activity.
 */
package com.eldavo.thirdplatform;

public class ThirdPlatformNotify {
    private ThirdPlatform mThirdPlatform;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
        NotificationUtil.restart(thirdPlatform.mActivity);
    }

    public void pushNotification(String uniquePath, String title, String content, String dateTime, boolean repeatDay) {
        // dateTime is text; the tests pass it in yyyy-MM-dd HH:mm:ss form, and a value of
        // "tomorrow" led to no alarm.
        NotificationUtil.pushNotification(this.mThirdPlatform.mActivity, R.drawable.icon, uniquePath, title, content, dateTime, repeatDay);
    }
}
