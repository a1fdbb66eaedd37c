/*
 * Handles the broadcast sent when an alarm fires. It looks the alarm up by id, switches off a
 * one-shot alarm or schedules the next trigger of a repeating one, then hands the alarm to
 * AlarmActivity or posts it on the event bus. The lookup, update and hand-off run on an RxJava io
 * thread, and the main thread sees only completion through BaseObserver.
 */
package online.melviza.music.player.local.player.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.observer.BaseObserver;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import online.melviza.music.player.local.player.alarm.AlarmActivity;
import online.melviza.music.player.local.player.alarm.AlarmScheduler;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.AlarmClockDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;

/**
 * Receiver When Alarm set off
 */
public class AlarmClockReceiver extends BroadcastReceiver {

    /**
     * Read from MusicLibraryHolder when the receiver is built, so the databases must already be
     * open; IxreVanApplication.onCreate opens them in the main process.
     */
    private DaoSession daoSession ;
    private AlarmClockDao alarmClockDao;

    public AlarmClockReceiver() {
        daoSession = MusicLibraryHolder.getInstance().getSession();
        alarmClockDao = daoSession.getAlarmClockDao();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra gives -1; when no row has the id, the lookup returns null.
        final long alarmClockId = intent.getLongExtra("alarm_clock_id", -1);
        Observable.create(new Observable.OnSubscribe<AlarmClock>() {
            @Override
            public void call(Subscriber<? super AlarmClock> subscriber) {
                queryAlarm(subscriber);
            }

            public void queryAlarm(Subscriber<? super AlarmClock> subscriber) {
                AlarmClock DBAlarmClock = alarmClockDao.queryBuilder()
                        .where(AlarmClockDao.Properties.Id.eq(alarmClockId)).unique();
                if (DBAlarmClock != null) {
                    // Not a repeating alarm: switch it off once it has fired
                    if (TextUtils.isEmpty(DBAlarmClock.getWeeks())) {
                        DBAlarmClock.setOnOff(false);
                        alarmClockDao.update(DBAlarmClock);
                        AlarmScheduler.getInstance().postAlarmEvent();
                    } else {
                        // Repeating alarms, those with non-empty weeks, stay on and get their next
                        // trigger scheduled.
                        AlarmScheduler.getInstance().scheduleAlarm(context, DBAlarmClock);
                    }
                }

                // Runs whether or not a row was found, so a null alarm can reach AlarmActivity or
                // the event bus.
                if (!AlarmScheduler.getInstance().isEnabled()) {
                    // initEventBus returns the application instance, which serves as the context
                    // for starting the activity.
                    AlarmActivity.start(IxreVanApplication.initEventBus(), DBAlarmClock, false);
                } else {
                    EventBusManager.getInstance().post(DBAlarmClock);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver());
    }
}
