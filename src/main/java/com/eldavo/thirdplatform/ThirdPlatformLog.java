/*
 * Logging helper whose init accepts the ThirdPlatform and keeps nothing from it.
 */
package com.eldavo.thirdplatform;

public class ThirdPlatformLog {

    public void init(ThirdPlatform thirdPlatform) {
    }
}
