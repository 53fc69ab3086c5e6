/*
 * Calls ThirdPlatform's game-facing methods in the order a game script would, in groups: ads and
 * start-up, analytics and device calls with a local config server, saves and purchases,
 * notifications with hide and show, then sharing and exit. After each group, print() writes the
 * script emissions added since its last call, so the output reads as what the script receives at
 * each step.
 */
package com.eldavo.thirdplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.eldavo.configserver.ConfigServer;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.List;

/**
 * The README's start: AppActivity under Robolectric, with this class playing the game script's part.
 * It calls each job once and prints what the script receives. Not part of the test run.
 */
public class StartExample extends AppTestBase {
    /**
     * Index of the first script emission not yet printed. print() assumes scripts() only grows, so
     * each call shows only what was added since the previous one.
     */
    private int mShown = 0;

    @Test
    public void play() throws Exception {
        // This call comes before sign-in and start-up, so, as StartTest checks, the script
        // receives onShowRewardedVideoAdError with 4.
        ThirdPlatform.showRewardedVideoAd("before-start-up");
        // Sign-in comes before requestPermission so the ad gets a user id; the YLTapRewardAD stub
        // verifies the reward only for a non-empty one.
        ThirdPlatform.auth("player-code");
        ThirdPlatform.requestPermission();
        idle();
        System.out.println("isRewardedVideoAdReady: " + ThirdPlatform.isRewardedVideoAdReady());
        ThirdPlatform.showRewardedVideoAd("after-start-up");
        print();

        ThirdPlatform.event("level_start");
        ThirdPlatform.eventWithParam("level_end", "boss");
        ThirdPlatform.eventValue("coins", "level", 7);
        ThirdPlatform.eventValueWithParam("gems", "stage", 3);
        System.out.println("analytics: " + logs("MobclickAgent"));
        System.out.println("isNetworkConnected: " + ThirdPlatform.isNetworkConnected());
        ThirdPlatform.setClipBoard("invite-42");
        ThirdPlatform.openURL("https://example.com");
        // Serves stubs/config.json, resolved against the working directory, on a free loopback
        // port; its URL replaces the device's config URL before fetchConfig runs.
        ConfigServer server = new ConfigServer(Paths.get("stubs/config.json"));
        ThirdPlatform.getInstance().mDevice.mConfigUrl = server.url();
        ThirdPlatform.fetchConfig();
        awaitScript("cc.director.emit('onFetchConfig");
        ThirdPlatform.fetchNetworkTime();
        awaitScript("cc.director.emit('onFetchNetworkTime");
        server.stop();
        print();

        ThirdPlatform.save("best", "1200");
        ThirdPlatform.load("best");
        // The YLSDK stub answers payError("unpaid") here, because sTestPaid stays false unless a
        // test sets it.
        ThirdPlatform.buyProduct("coins_small", "Coins", "a few coins", 6f);
        ThirdPlatform.buySubscribeProduct("vip_month");
        idle();
        ThirdPlatform.listenTransactionCompleted();
        System.out.println("isProductReady: " + ThirdPlatform.isProductReady()
                + ", price of vip_month: " + ThirdPlatform.getProductPriceText("vip_month"));
        ThirdPlatform.restoreCompletedTransaction("vip_month");
        ThirdPlatform.restoreCompletedTransactions();
        print();

        ThirdPlatform.pushNotification("energy", "Energy", "Energy is full", "2030-01-01 09:00:00", true);
        ThirdPlatform.pushNotification("chest", "Chest", "A chest opened", "2030-01-01 12:00:00", false);
        controller.pause();
        print();
        System.out.println("alarms set on hide: " + shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        controller.resume();
        System.out.println("canShare: " + ThirdPlatform.canShare());
        ThirdPlatform.share("Score", "I scored 1200", "");
        ThirdPlatform.exitGame();
        print();
        System.out.println("activity finishing: " + activity.isFinishing());
    }

    private void print() {
        List<String> scripts = scripts();
        for (; mShown < scripts.size(); mShown++) {
            System.out.println("script <- " + scripts.get(mShown));
        }
    }
}
