/*
 * Exercises the device helpers and analytics against Robolectric shadows and a local ConfigServer.
 * Fetch tests point mConfigUrl at the server and wait with awaitScript, because results arrive
 * from a background thread. The no-server case stops the server first, so both fetches fail to
 * connect and report errors. The analytics test reads MobclickAgent's log to check the exact
 * arguments each call passes.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.eldavo.configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class DeviceAnalyticsTest extends AppTestBase {
    /**
     * The file the server returns, also read here so the fetched body can be compared after the
     * same JSON quoting.
     */
    private static final Path CONFIG = Paths.get("stubs/config.json");

    @Test
    public void networkClipboardAndUrl() {
        // Robolectric reports a connected active network by default.
        assertTrue(ThirdPlatform.isNetworkConnected());

        ThirdPlatform.setClipBoard("invite-42");
        // setClipBoard posts to the UI thread, so the looper is drained before the clip is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ThirdPlatform.openURL("https://example.com/page");
        // Robolectric records started activities instead of launching them, so the view intent can
        // be inspected.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    @Test
    public void fetchesConfigAndTimeFromTheServer() throws Exception {
        ConfigServer server = new ConfigServer(CONFIG);
        // Set after startApp's init, so it replaces the resource URL for this test only; the next
        // test starts with a new ThirdPlatform.
        ThirdPlatform.getInstance().mDevice.mConfigUrl = server.url();
        try {
            ThirdPlatform.fetchConfig();
            String body = new String(Files.readAllBytes(CONFIG), "UTF-8");
            assertEquals("cc.director.emit('onFetchConfigFinish', " + JSONObject.quote(body) + ");",
                    awaitScript("cc.director.emit('onFetchConfig"));

            // before is taken ahead of the request. The Date header has only whole seconds, so a
            // difference of up to 5 s either way is accepted.
            long before = System.currentTimeMillis();
            ThirdPlatform.fetchNetworkTime();
            String time = awaitScript("cc.director.emit('onFetchNetworkTime");
            // Strips every non-digit, which leaves only the millisecond number, since the event
            // name and the quotes hold no digits.
            long millis = Long.parseLong(time.replaceAll("\\D", ""));
            assertTrue(time, Math.abs(millis - before) < 5000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void fetchesReportErrorsWhenNoServerAnswers() throws Exception {
        ConfigServer server = new ConfigServer(CONFIG);
        // Stopped before use, so both fetches target an address where nothing is listening.
        server.stop();
        ThirdPlatform.getInstance().mDevice.mConfigUrl = server.url();
        ThirdPlatform.fetchConfig();
        // Only the prefix is checked, because the exception message depends on the platform.
        assertTrue(awaitScript("cc.director.emit('onFetchConfig").startsWith("cc.director.emit('onFetchConfigError', \""));
        ThirdPlatform.fetchNetworkTime();
        assertTrue(awaitScript("cc.director.emit('onFetchNetworkTime").startsWith("cc.director.emit('onFetchNetworkTimeError', \""));
    }

    @Test
    public void analyticsCallsReachMobclickAgentWithTheirValues() {
        ThirdPlatform.event("level_start");
        ThirdPlatform.eventWithParam("level_end", "boss");
        ThirdPlatform.eventValue("coins", "level", 7);
        ThirdPlatform.eventValueWithParam("gems", "stage", 3);
        // Pausing the activity should add the analytics onPause as the fifth of the last five
        // entries.
        controller.pause();
        List<String> logs = logs("MobclickAgent");
        // eventValue logs both the attribute map and value=7, while eventValueWithParam logs only
        // its map.
        assertEquals(Arrays.asList("onEvent level_start", "onEvent level_end label=boss",
                "onEventValue coins {level=7} value=7", "onEvent gems {stage=3}", "onPause"),
                logs.subList(logs.size() - 5, logs.size()));
    }
}
