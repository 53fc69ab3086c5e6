/*
 * Runs as a service that listens for the TIMER_ACTION broadcasts scheduled through AlarmTimerUtil.
 * It rebuilds the NotifyObject carried in the KEY_NOTIFY string extra and hands it to
 * NotificationUtil to show. On Android O and later it first creates a minimum-importance channel
 * and posts its own foreground notification. A repeatDay notification is scheduled again one day
 * later under the same alarmId. The receiver is registered only between onCreate and onDestroy, so
 * a TIMER_ACTION broadcast sent while the service is not created reaches no receiver here.
 */
package com.eldavo.thirdplatform;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Turns each TIMER_ACTION alarm back into its notification, and sets a repeatDay one again a day later. */
public class AlarmService extends Service {
    private static final String TAG = "AlarmService";

    /**
     * Any exception from decoding, notifying or rescheduling is logged and dropped, so onReceive
     * never throws and one bad alarm cannot stop the service.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                NotifyObject info = NotifyObject.deserialize(intent.getStringExtra("KEY_NOTIFY"));
                NotificationUtil.notifyByAlarmByReceiver(context, info);
                if (info.repeatDay) {
                    // INTERVAL_DAY is 86,400,000 ms, so a notification due at T is next due at T +
                    // 86,400,000. The new time is written into the re-serialized object, so each
                    // later firing moves on from there.
                    info.timeMillis += AlarmManager.INTERVAL_DAY;
                    // The next firing is read back by this same receiver, so the extras must again
                    // hold the serialized object under KEY_NOTIFY; KEY_NOTIFY_ID travels alongside
                    // it.
                    Map<String, Serializable> bundle = new HashMap<>();
                    bundle.put("KEY_NOTIFY_ID", info.id);
                    bundle.put("KEY_NOTIFY", NotifyObject.serialize(info));
                    AlarmTimerUtil.setAlarmTimer(context, info.alarmId, info.timeMillis, "TIMER_ACTION", bundle);
                }
            } catch (Exception e) {
                Log.e(TAG, "alarm without a notification", e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel has to exist before the builder below refers to "alarm_service";
            // creating a channel that already exists is allowed.
            manager.createNotificationChannel(new NotificationChannel("alarm_service", "alarms", NotificationManager.IMPORTANCE_MIN));
            startForeground(Integer.MAX_VALUE, new Notification.Builder(this, "alarm_service").setSmallIcon(R.drawable.icon).build());
        }
        // The alarm broadcasts name this package but no component, so they reach a receiver
        // registered at runtime for TIMER_ACTION, like this one.
        registerReceiver(mReceiver, new IntentFilter("TIMER_ACTION"));
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate so the receiver does not outlive the service.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only created and started.
        return null;
    }
}

