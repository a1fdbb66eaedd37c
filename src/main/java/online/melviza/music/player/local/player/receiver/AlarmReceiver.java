/*
 * Handles a recurring notification broadcast that fires at fixed hours of the day. On each such
 * broadcast it first schedules the next one, through a job scheduler on API 21 and up or an alarm
 * helper below that, with getNextAlarmTime picking the next hour from ALARM_HOURS. The current
 * hour then picks the work: from 22 on it reports play statistics; at 21 it queries stored alarm
 * clocks on an IO thread and, on the main thread, shows a tips notification only if none is
 * switched on; at other hours it asks PlayService to run the notification action unless an
 * activity is open. isInAlarmWindow checks whether a time falls within the first five minutes of
 * an alarm hour.
 */
package online.melviza.music.player.local.player.receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.notification.AlarmTipsNotification;
import online.melviza.music.player.local.player.statistics.PlayStatistics;
import online.melviza.music.player.local.player.service.PlayService;
import online.melviza.music.player.local.player.util.AlarmJobScheduler;
import online.melviza.music.player.local.player.util.NotificationAlarm;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Must stay in ascending order: getNextAlarmTime takes the first entry above the current hour
     * and wraps to index 0.
     */
    public static final int[] ALARM_HOURS = {8, 11, 15, 18, 21, 22};

    @Override
    public void onReceive(final Context context, Intent intent) {

        Logger.debug(AlarmReceiver.class.getSimpleName(), " AlarmReceiver onReceive");

        // The switch below needs a non-null action, so intents without one are dropped.
        if (intent.getAction() == null) {
            return;
        }
        // Schedule the next alarm before handling the current one.
        if (TextUtils.equals(intent.getAction(), "online.melviza.music.player.local.player.Notification")) {
            if (Build.VERSION.SDK_INT >= 21) {
                AlarmJobScheduler.schedule(context.getApplicationContext(), getNextAlarmTime());
            } else {
                NotificationAlarm.scheduleNotification(context.getApplicationContext(), getNextAlarmTime());
            }
        }

        switch (intent.getAction()) {
            case "online.melviza.music.player.local.player.Notification":

                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                // Uses the hour at which the broadcast is handled, so a delivery at 22:10 reports
                // statistics instead of running the 21 branch.
                if (hour >= 22) {
                    PlayStatistics.reportStatistics(context);
                    return;
                }
                if (hour == 21) {
                    MusicLibraryHolder.getInstance().getSession().getAlarmClockDao().queryBuilder().rx().list().map(new Func1<List<AlarmClock>, Boolean>() {
                        @Override
                        public Boolean call(List<AlarmClock> alarmClocks) {
                            // Emits true (show the tip) when there are no clocks or every clock is
                            // off; a single enabled clock suppresses the tip.
                            if (alarmClocks != null && alarmClocks.size() > 0) {
                                for (AlarmClock alarmClock : alarmClocks) {
                                    if (alarmClock.isOnOff()) {
                                        return false;
                                    }
                                }
                            }
                            return true;
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean b) {
                            super.onNext(b);
                            if (b) {
                                NotificationBuilderFactory
                                        .getInstance()
                                        .createBuilder(new AlarmTipsNotification(context))
                                        .show(2);
                            }
                        }
                    });
                } else {
                    // Nothing is queued while the application counts any open activity.
                    if (IxreVanApplication.initEventBus().getActivityCount() > 0) {
                        return;
                    }
                    PlayService.startOrQueueAction(context, "online.melviza.music.player.local.player.Notification");
                }
                break;
        }
    }

    public static long getNextAlarmTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Calendar calendar = new GregorianCalendar();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        boolean found = false;
        // Example: at 16:30 the hour is 16, the first entry above it is 18, and the result is
        // 18:00:00.000 today. At 22:40 no entry is above 22, the hour wraps to 8, 08:00 today is
        // already past, and a day is added to reach 08:00 tomorrow.
        for (int i : ALARM_HOURS) {
            if (hour < i) {
                hour = i;
                found = true;
                break;
            }
        }
        // Past the last alarm hour of the day: wrap to the first one.
        if (!found) {
            hour = ALARM_HOURS[0];
        }

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long alarmTime = calendar.getTimeInMillis();
        // Only the wrap case can land in the past, because any other chosen hour is later than the
        // current one.
        if (alarmTime < now) {
            alarmTime += AlarmManager.INTERVAL_DAY;
        }
        return alarmTime;
    }

    public static boolean isInAlarmWindow(int hour, int minute) {
        boolean timeValid = false;
        for (int i : ALARM_HOURS) {
            // Minutes 0 through 4 count: 15:04 is inside the window, 15:05 and 16:00 are not.
            if (i == hour && minute < 5) {
                timeValid = true;
                break;
            }
        }
        return timeValid;
    }

}
