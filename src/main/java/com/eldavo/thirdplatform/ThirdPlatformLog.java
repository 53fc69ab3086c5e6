package com.eldavo.thirdplatform;

public class ThirdPlatformLog {
    private ThirdPlatform mThirdPlatform;

    public void init(ThirdPlatform thirdPlatform) {
        this.mThirdPlatform = thirdPlatform;
    }
}
