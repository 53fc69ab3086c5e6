/*
 * Base for Robolectric tests. Each test starts with the ThirdPlatform singleton field cleared and
 * a fresh AppActivity taken through setup, and ends with the YLSDK test payment switch set back to
 * unpaid. Helpers drain the main looper and read Robolectric's captured log. Entries under the
 * Cocos2dxJavascriptJavaBridge tag are read as the scripts the game received.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huosdk.gamesdk.YLSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as the program does, on a new ThirdPlatform, and reads what the game script receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // Nulls the static field by reflection, so queued purchases, mUID and other helper state
        // do not carry over between tests.
        Field instance = ThirdPlatform.class.getDeclaredField("mThirdPlatform");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() runs create, start and resume, so AppActivity.onCreate calls init on the fresh
        // instance.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpay() {
        // sTestPaid is static, so a paid state would otherwise leak into the next test.
        YLSDK.sTestPaid = false;
    }

    protected static void idle() {
        // Runs work posted to the main looper, such as the UI-thread Runnables of the helpers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        // Drains the looper first, so posted work has logged before the log is read.
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Each script the game script has received, in order. */
    protected static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /** The last script the game script has received. */
    protected static String last() {
        List<String> scripts = scripts();
        // Throws IndexOutOfBoundsException when no script has been received yet.
        return scripts.get(scripts.size() - 1);
    }

    /** Waits for a script from a background thread. */
    protected static String awaitScript(String prefix) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, because fetch results come
        // from their own thread; each pass also idles the looper through scripts().
        for (int i = 0; i < 500; i++) {
            for (String script : scripts()) {
                if (script.startsWith(prefix)) return script;
            }
            Thread.sleep(10);
        }
        fail("no script " + prefix);
        // Never reached, because fail throws; the return is there only to satisfy the compiler.
        return null;
    }
}
