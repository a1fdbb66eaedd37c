/*
 * Schedules and cancels one wall-clock alarm that sends a broadcast with a fixed action. Both
 * methods build the same Intent with request code 0. That makes the PendingIntents equal, so
 * cancelNotification removes whatever scheduleNotification set. scheduleNotification cancels
 * first, so only one alarm is pending at a time.
 */
package online.melviza.music.player.local.player.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationAlarm {
    /**
     * time is wall-clock milliseconds since the epoch. RTC does not wake a sleeping device, so
     * delivery waits until it is awake.
     */
    public static void scheduleNotification(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Runs before the null check below, and cancelNotification makes its own null check.
        cancelNotification(context);

        Intent intent = new Intent("online.melviza.music.player.local.player.Notification");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        if (alarmManager == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Delivery may fall anywhere between time and time plus 1000 ms. A
                // SecurityException is printed and the alarm is left unset.
                alarmManager.setWindow(AlarmManager.RTC, time, 1000, pendingIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            // Before KitKat, set() delivers at the exact time.
            alarmManager.set(AlarmManager.RTC, time, pendingIntent);
        }
    }

    public static void cancelNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent("online.melviza.music.player.local.player.Notification");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

}
