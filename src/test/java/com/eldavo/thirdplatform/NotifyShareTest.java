/*
 * Tests scheduled notifications and sharing through Robolectric shadows. Notifications are pushed
 * as text times one hour ahead. The tests check that pausing turns them into alarms and that
 * resuming cancels them. They also check that firing an alarm while AlarmService runs shows the
 * notification and sets the next day's alarm. The sharing tests check canShare against the package
 * manager's resolve list and inspect the send intent inside the chooser.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifyShareTest extends AppTestBase {
    /**
     * Rounded down to whole seconds, because DATE_TIME keeps no milliseconds, then one hour
     * (3,600,000 ms) is added; for example, 12,345,678 ms becomes 12,345,000 before the hour is
     * added.
     */
    private static final long TIME = System.currentTimeMillis() / 1000 * 1000 + 3_600_000;
    /**
     * Formatted in the default time zone to whole seconds, so the pushed text stands for exactly
     * TIME.
     */
    private static final String DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(TIME));

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedNotificationsBecomeAlarmsOnHideAndAreCancelledOnShow() {
        ThirdPlatform.pushNotification("a", "Energy", "Energy is full", DATE_TIME, false);
        ThirdPlatform.pushNotification("b", "Chest", "A chest opened", DATE_TIME, false);
        // A time that cannot be read is dropped, so only two alarms follow.
        ThirdPlatform.pushNotification("c", "Bad", "never", "tomorrow", false);
        controller.pause();
        // Alarms are set only once the activity pauses; both are due at TIME.
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(TIME, alarms().getNextScheduledAlarm().triggerAtTime);

        controller.resume();
        // Resuming cancels every alarm set on pause.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmShowsTheNotificationThatOpensTheGameAndRepeatsDaily() throws Exception {
        // The service has to exist so that its receiver is registered before the alarm is sent.
        Robolectric.buildService(AlarmService.class).create();
        ThirdPlatform.pushNotification("a", "Energy", "Energy is full", DATE_TIME, true);
        controller.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Sending the PendingIntent stands in for the alarm firing and delivers the TIMER_ACTION
        // broadcast.
        alarm.operation.send();
        // Drains the looper, so the receiver has run before its results are checked.
        idle();

        // Other notifications can be present, such as the service's foreground one on O and later,
        // so the one titled Energy is picked out.
        Notification notification = shadowOf(notifications()).getAllNotifications().stream()
                .filter(n -> "Energy".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification opens the game activity.
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // repeatDay has moved the alarm exactly one day on.
        assertEquals(TIME + AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void canShareWhenAnAppTakesSend() {
        // Robolectric's package manager starts with no handler for a plain-text send.
        assertFalse(ThirdPlatform.canShare());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "Share";
        // Registered for an intent equal to the one canShare queries.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        assertTrue(ThirdPlatform.canShare());
    }

    @Test
    public void shareStartsAChooserWithTextAndImage() throws Exception {
        // An empty path sends text only, with no stream.
        ThirdPlatform.share("Score", "I scored 10", "");
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I scored 10", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Score", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));

        File image = new File(activity.getFilesDir(), "shot.png");
        // Created under getFilesDir, which the expected content URI maps under files/.
        image.createNewFile();
        ThirdPlatform.share("Score", "I scored 10", image.getPath());
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://com.eldavo.thirdplatform.fileprovider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
