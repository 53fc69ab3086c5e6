package com.eldavo.thirdplatform;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One queued local notification; an alarm carries it as a String made by serialize. */
public class NotifyObject implements Serializable {
    public int id;
    public int alarmId;
    public int icon;
    public String title;
    public String subTitle;
    public String content;
    public String param;
    public long timeMillis;
    /** When not empty, an alarm is set for each of these times instead of timeMillis. */
    public List<Long> times = new ArrayList<>();
    public boolean repeatDay;
    public Class<?> activityClass;

    public static String serialize(NotifyObject info) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static NotifyObject deserialize(String text) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return (NotifyObject) in.readObject();
        }
    }
}
