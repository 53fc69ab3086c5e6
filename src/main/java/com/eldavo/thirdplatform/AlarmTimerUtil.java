/*
 * Schedules and cancels one-shot RTC_WAKEUP alarms that send a broadcast of the given action,
 * limited to this app's package. Both methods build the same intent (action plus package) and use
 * the alarm id as the request code. Android therefore resolves both to one PendingIntent, and a
 * cancel with the id used at set time removes that alarm.
 */
package com.eldavo.thirdplatform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/** Alarms that broadcast the action to this app; each alarm id has its own PendingIntent. */
public class AlarmTimerUtil {

    public static void setAlarmTimer(Context context, int alarmId, long time, String action, Map<String, Serializable> map) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        for (Map.Entry<String, Serializable> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // FLAG_UPDATE_CURRENT puts this call's extras into an existing PendingIntent with the same
        // id and action, so setting an id again keeps only the newest payload.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // time is wall-clock milliseconds since the epoch; set is inexact from API 19 on, so
        // delivery can come somewhat later than time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public static void cancelAlarmTimer(Context context, String action, int alarmId) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Extras take no part in PendingIntent matching, so this bare intent finds the one
        // setAlarmTimer made with the same action and id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
