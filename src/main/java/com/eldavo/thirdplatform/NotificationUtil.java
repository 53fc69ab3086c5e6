/*
 * Keeps a batch of pending local notifications in memory, turns them into alarms when the app goes
 * to the background, and posts a system notification when an alarm fires. pushNotification parses
 * a time and stores a NotifyObject keyed by path. showNotifications hands that map to
 * notifyByAlarm, which schedules one alarm per positive time and saves the highest alarm id in
 * shared preferences. clearAllNotifyMsg later reads that id to cancel each alarm it scheduled, and
 * it removes all shown notifications. notifyByAlarmByReceiver builds the notification for the
 * running Android version and posts it under the object's id.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";
    /**
     * Pending entries keyed by unique path. pushNotification fills it and showNotifications
     * empties it, and a second push under the same path replaces the first.
     */
    private static Map<String, NotifyObject> mNotifyObjectMap = new HashMap<>();
    /**
     * Next notification id. It restarts at 0 after each showNotifications, so ids are unique only
     * within one batch.
     */
    private static Integer mNotifyObjectCount = 0;

    public static void clearAllNotifyMsg(Activity mainActivity){
        try {
            NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            SharedPreferences prefs = mainActivity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            // This is the count written by notifyByAlarm. Alarm ids run from 1 up to it, so the
            // loop cancels each one, and 0 (key missing) cancels nothing.
            int maxAlarmId = prefs.getInt("KEY_MAX_ALARM_ID", 0);
            for (int i = 1; i <= maxAlarmId; ++i) {
                AlarmTimerUtil.cancelAlarmTimer(mainActivity, "TIMER_ACTION", i);
            }
            // With the key removed, a second call made before a new schedule cancels no alarms.
            prefs.edit().remove("KEY_MAX_ALARM_ID").commit();
        }
        catch (Exception e){
            // A failure partway through is only logged. Alarms after the one that threw stay
            // scheduled and the key stays stored.
            Log.e(TAG,"取消通知失败", e);
        }
    }

    //根据时间通知
    public static void notifyByAlarm(Context context, Map<String, NotifyObject> notifyObjectMap) {
        // Ids are counted across every entry and start at 1, since each is incremented before use.
        // For example, one entry with times [t1, 0, t2] and another with no times but a positive
        // timeMillis get alarms 1, 2 and 3, and 3 is saved as the maximum.
        int alarmId = 0;
        for (String key: notifyObjectMap.keySet()) {
            if(!notifyObjectMap.containsKey(key)) break;
            NotifyObject info = notifyObjectMap.get(key);
            // A null entry ends the loop and leaves later entries unscheduled, but the ids used so
            // far are still saved below.
            if(info == null) break;

            // A non-empty times list takes priority, and timeMillis is then ignored for that
            // entry.
            if(info.times.size() > 0) {
                for(long time: info.times) {
                    if(time > 0) {
                        ++alarmId;
                        try {
                            // alarmId is written before serializing, so each alarm's stored copy
                            // carries its own id even though one object is reused for all of its
                            // times.
                            info.alarmId = alarmId;
                            Map<String, Serializable> bundle = new HashMap<>();
                            bundle.put("KEY_NOTIFY_ID", info.id);
                            bundle.put("KEY_NOTIFY", NotifyObject.serialize(info));
                            // The receiver gets both the notification id and the serialized object
                            // under these keys. Times of zero or less are skipped without using an
                            // id.
                            AlarmTimerUtil.setAlarmTimer(context, info.alarmId, time, "TIMER_ACTION", bundle);
                        } catch (IOException e) {
                            // If serialization throws, the id is still consumed, so the saved
                            // maximum still covers it and the cancel loop stays in range.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if(info.timeMillis > 0) {
                    ++alarmId;
                    try {
                        info.alarmId = alarmId;
                        Map<String, Serializable> bundle = new HashMap<>();
                        bundle.put("KEY_NOTIFY_ID", info.id);
                        bundle.put("KEY_NOTIFY", NotifyObject.serialize(info));
                        Log.i(TAG, " AlarmTimerUtil.setAlarmTimer " + info.timeMillis);
                        AlarmTimerUtil.setAlarmTimer(context, info.alarmId, info.timeMillis, "TIMER_ACTION", bundle);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // commit writes synchronously, so clearAllNotifyMsg can read the count straight after. 0
        // is stored when nothing was scheduled.
        SharedPreferences prefs = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("KEY_MAX_ALARM_ID", alarmId);
        edit.commit();
    }

    //即时通知
    public static void notifyByAlarmByReceiver(Context context, NotifyObject info) {
        // Passing the current time makes notifyMsg's time check pass. The object's own id becomes
        // the notification id, so a later post with the same id replaces this one.
        if(context == null || info == null) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, info, info.id, System.currentTimeMillis(), notificationManager);
    }

    //push通知消息
    private static void notifyMsg(Context context, NotifyObject info, int id, long time, NotificationManager notificationManager) {
        if(context == null || info == null) return;

        // A non-positive time means nothing is posted.
        if (time <= 0) return;

        Log.i(TAG, "notifyMsg " + info.title);
        // Callers may pass null here, and the manager is then fetched from the context.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String tickerText = info.content;
        //待跳转的activity
        Intent intent = new Intent(context, info.activityClass);
        if(info.param != null && info.param.trim().length() > 0)
            intent.putExtra("param", info.param);//传递参数

        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent the system already
        // holds, so it carries the newest param.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification  本地通知,  用户可以在手机上 方便的处理 通知事件
        Notification notification = null;
        // Android 8.0 and later require a channel, and the builder below posts to this same
        // channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // 三个参数分别为
            // CHANNEL_ID：通道ID
            // CHANNEL_NAME：通道名
            // IMPORTANCE：优先级
            NotificationChannel channel = new NotificationChannel("my_channel_01", "notice", NotificationManager.IMPORTANCE_LOW);

            // 是否开启指示灯
            channel.enableLights(true);

            // 设置通道描述
            channel.setDescription("just show notice");
            // 是否开启指示灯
            channel.enableLights(true);
            // 指示灯颜色
            channel.setLightColor(Color.GREEN);
            //  是否允许震动
            channel.enableVibration(true);
            //振动的模式
            long [] vibrates = {100,200,300,400,500,400,300,200,400};
            channel.setVibrationPattern(vibrates);
            //创建通知通道
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(context, "my_channel_01");
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(info.title)
                    .setContentText(info.content)
                    .setOngoing(false)   //true   设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setSmallIcon(info.icon)
            .setWhen(System.currentTimeMillis());
            // Subtext is set only for non-blank subtitles, and the same check repeats in each
            // branch.
            if(info.subTitle != null && info.subTitle.trim().length() > 0) {
                builder.setSubText(info.subTitle);
            }
            notification = builder.build();
            Log.i(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // API 23 to 25 use the compat builder with no channel. tickerText is the same string
            // as content.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(info.title)
                    .setContentText(tickerText) // 相当于tickerText
                    .setSmallIcon(info.icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)   //true   设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setWhen(System.currentTimeMillis());
            if(info.subTitle != null && info.subTitle.trim().length() > 0) {
                builder.setSubText(info.subTitle);
            }
            notification = builder.build();
            Log.i(TAG, "Build.VERSION.SDK_INT >= 23");
        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // API 16 to 22 use the framework builder without a channel. Together the three
            // branches cover every level from 16 up.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(info.title)
                    .setContentText(info.content)
                    .setOngoing(false)   //true   设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setSmallIcon(info.icon)
                    .setWhen(System.currentTimeMillis());
            if(info.subTitle != null && info.subTitle.trim().length() > 0) {
                builder.setSubText(info.subTitle);
            }
            notification = builder.build();
            Log.i(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&\n" +
                    "                Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1");

        } else{
            // Below API 16 no notification is built, and this log is the only effect.
            Log.i(TAG, "Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT+
                    "Build.VERSION_CODES.JELLY_BEAN:"+Build.VERSION_CODES.JELLY_BEAN+
                    "Build.VERSION_CODES.LOLLIPOP_MR1:"+Build.VERSION_CODES.LOLLIPOP_MR1);
        }
        if (notification != null) {
            Log.i(TAG, "notifyMsg finished! " + id);
            // The id comes from the object, so notifications that share an id replace each other.
            notificationManager.notify(id, notification);//id唯一标识该通知
        }
    }

    public static void pushNotification(Activity context, int icon, String uniquePath, String title, String content, String dateTime, boolean repeatDay) {
        Date date = null;
        try {
            // The text is parsed in the device's default time zone. If parsing fails, date stays
            // null and the call returns without storing anything or using an id.
            date = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).parse(dateTime);
        } catch ( ParseException e ) {

        }
        if(date == null) return;

        NotifyObject info = new NotifyObject();
        info.timeMillis = date.getTime();
        // Post-increment means the first push of a batch gets id 0, the next gets 1, and so on. An
        // entry later replaced under the same path still uses up its id.
        info.id = mNotifyObjectCount++;
        info.title = title;
        info.content = content;
        // The caller's activity class is recorded so that tapping the notification reopens it.
        info.activityClass = context.getClass();
        info.icon = icon;
        info.repeatDay = repeatDay;

        Log.i(TAG, "_pushNotification " + uniquePath + ' ' + info.title + ' ' + info.timeMillis);
        mNotifyObjectMap.put(uniquePath, info);
    }

    public static void restart(Activity mainActivity) {

        //重启通知服务
        Intent intent = new Intent (mainActivity, AlarmService.class);
        // Stopping first and then starting restarts the service even if it was already running. On
        // Android 8.0 and later, startForegroundService requires the service to call
        // startForeground soon after it starts.
        mainActivity.getApplication().stopService(intent);
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            mainActivity.getApplication().startForegroundService(intent);
        }else {
            mainActivity.getApplication().startService(intent);
        }
        // This runs after the restart, so the last batch's alarms and any shown notifications are
        // removed.
        clearAllNotifyMsg(mainActivity);
    }

    public static void showNotifications(Activity mainActivity) {
        // Schedules every pending entry. Alarm ids restart from 1 on each call, and the saved
        // maximum is overwritten.
        notifyByAlarm(mainActivity.getApplicationContext(), mNotifyObjectMap);
        // Clearing after scheduling means each batch is scheduled once, and resetting the counter
        // lets ids start again at 0.
        mNotifyObjectMap.clear();
        mNotifyObjectCount = 0;
    }
}
