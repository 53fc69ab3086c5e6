/*
 * Checks ThirdPlatform's start-up on AppTestBase's activity with the stubs, judged by the script
 * emissions and SDK logs each call leaves. It covers rewarded video readiness and rewards before
 * and after start-up and sign-in, callbacks held while the activity is hidden, and exit.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startUpFinishesAndReadiesAds() {
        assertFalse(ThirdPlatform.isRewardedVideoAdReady());
        ThirdPlatform.requestPermission();
        assertTrue(scripts().contains("cc.director.emit('onRequestPermissionFinish');"));
        assertTrue(ThirdPlatform.isRewardedVideoAdReady());
    }

    @Test
    public void callbacksWhileHiddenRunOnShowAfterIt() {
        controller.pause();
        assertTrue(scripts().contains("cc.director.emit('onAndroidHide');"));
        ThirdPlatform.load("level");
        // While the activity is hidden, load's onLoadFinish is held back; on resume it follows
        // onAndroidShow as the last two emissions.
        assertFalse(scripts().toString().contains("onLoadFinish"));
        controller.resume();
        List<String> scripts = scripts();
        assertEquals(Arrays.asList("cc.director.emit('onAndroidShow');", "cc.director.emit('onLoadFinish', \"level\", null);"),
                scripts.subList(scripts.size() - 2, scripts.size()));
    }

    @Test
    public void rewardedVideoFailsBeforeStartUpAndRewardsAfter() {
        ThirdPlatform.showRewardedVideoAd("pos");
        assertEquals("cc.director.emit('onShowRewardedVideoAdError', 4);", last());
        // These are entries 1 and 2 of the MobclickAgent log, so the click and show-call events
        // must be logged in that order right after its first entry.
        assertEquals(Arrays.asList("onEvent adv_buttonclick", "onEvent adv_show_call"), logs("MobclickAgent").subList(1, 3));

        ThirdPlatform.auth("player");
        ThirdPlatform.requestPermission();
        idle();
        ThirdPlatform.showRewardedVideoAd("pos");
        List<String> scripts = scripts();
        assertEquals(Arrays.asList("cc.director.emit('onShowRewardedVideoAdEnter');", "cc.director.emit('onShowRewardedVideoAdLeave', true);"),
                scripts.subList(scripts.size() - 2, scripts.size()));
    }

    @Test
    public void rewardedVideoLoadedBeforeSignInLeavesUnrewarded() {
        ThirdPlatform.requestPermission();
        idle();
        ThirdPlatform.showRewardedVideoAd("pos");
        // Without sign-in the ad closes unrewarded, because the YLTapRewardAD stub verifies
        // rewards only for a non-empty user id.
        assertEquals("cc.director.emit('onShowRewardedVideoAdLeave', false);", last());
    }

    @Test
    public void exitGameFinishesTheActivity() {
        ThirdPlatform.exitGame();
        assertTrue(logs("MobclickAgent").contains("onKillProcess"));
        assertTrue(activity.isFinishing());
        // The YLSDK onDestroy log is checked only after an explicit destroy, since under
        // Robolectric finish() only marks the activity as finishing.
        controller.destroy();
        assertTrue(logs("YLSDK").contains("onDestroy"));
    }
}
