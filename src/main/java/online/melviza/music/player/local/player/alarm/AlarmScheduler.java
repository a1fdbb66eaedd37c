/*
 * Turns stored alarms into AlarmManager wake-ups and owns the receiver that catches them.
 * scheduleAlarm computes the next trigger time from an alarm's hour, minute and weekday list and
 * hands it, wrapped in a broadcast PendingIntent carrying the alarm id, to an AlarmSetter chosen
 * once by API level. The single shared instance also holds the DAO used to seed one default alarm,
 * a reload path that reschedules the enabled alarms from the database, and registration of the
 * receiver for the same action string that scheduleAlarm broadcasts.
 */
package online.melviza.music.player.local.player.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import free.music.offline.common.event.EventBusManager;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.alarm.event.AlarmConfig;
import online.melviza.music.player.local.player.alarm.receiver.AlarmClockReceiver;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.AlarmClockDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.util.AppPrefs;

public class AlarmScheduler {

    /**
     * Lazily created by getInstance; the constructor opens the DAO and picks the setter, so the
     * first getInstance call does that work.
     */
    private static AlarmScheduler instance;
    private AlarmSetter setter;
    private DaoSession session;
    private AlarmClockDao alarmDao;
    private boolean enabled;
    /**
     * One receiver instance is kept so unregisterReceiver2 removes the same object
     * registerReceiver2 added.
     */
    private AlarmClockReceiver receiver;


    private AlarmScheduler() {
        session = MusicLibraryHolder.getInstance().getSession();
        alarmDao = session.getAlarmClockDao();
        setter = createSetter();
        receiver = new AlarmClockReceiver();
    }

    /**
     * Checks twice so only the first caller that takes the lock builds the instance; later calls
     * return it without locking.
     */
    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void scheduleAll(Context context, List<AlarmClock> list) {
        // Only alarms switched on are scheduled; switched-off ones are skipped, not cancelled.
        for (AlarmClock clock : list) {
            if (clock.isOnOff()) {
                scheduleAlarm(context, clock);
            }
        }
    }

    public void registerReceiver2() {
        // Filters on the same action string scheduleAlarm uses, so the broadcasts it schedules
        // reach this receiver while it is registered.
        IntentFilter intentFilter = new IntentFilter("online.offline.music.player.free.music.ACTION_ALARM_OPEN");
        IxreVanApplication.initEventBus().registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver2() {
        IxreVanApplication.initEventBus().unregisterReceiver(receiver);
    }


    /**
     * Gets the implementation for scheduling alarms. This abstraction is necessary since
     * the exact scheduling method depends on the API level.
     */
    private AlarmSetter createSetter() {
        // For example API 21 falls into the KitKat branch and gets setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new MarshmallowAlarmSetter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new KitKatAlarmSetter();
        } else {
            return new LegacyAlarmSetter();
        }
    }


    public void scheduleAlarm(Context context, AlarmClock alarm) {
        Intent intent = new Intent("online.offline.music.player.free.music.ACTION_ALARM_OPEN");
        intent.putExtra("alarm_clock_id",alarm.getId());
        // The request code is the id's hashCode and PendingIntent matching ignores extras, so
        // scheduling the same alarm again yields the same PendingIntent, FLAG_UPDATE_CURRENT
        // refreshes its extra, and AlarmManager replaces the earlier trigger instead of adding
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerTime = computeTriggerTime(alarm.getHour(),alarm.getMinute(),alarm.getWeeks());
        setAlarm((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), triggerTime, pendingIntent);
    }

    public void setAlarm(AlarmManager alarmManager, long triggerMillis,
                         PendingIntent operation) {
        if (setter != null) {
            setter.setAlarm(alarmManager, triggerMillis, operation);
        }
    }

    public void cancelAlarm(Context context,int id){
        // Matching goes by request code and intent action, so id must equal the code used when
        // scheduling, which scheduleAlarm takes from the alarm id's hashCode.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,id,new Intent("online.offline.music.player.free.music.ACTION_ALARM_OPEN"),PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the next epoch millisecond at which hour:minute falls in local time. weeks is either
     * empty, meaning the next occurrence of that time, or a comma list of Calendar.DAY_OF_WEEK
     * numbers (1 is Sunday, 7 is Saturday); an entry that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public long computeTriggerTime(int hour,int minute,String weeks){
        long result = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(result);
        // Today's date with the alarm's time and with seconds and milliseconds cleared.
        instance.set(Calendar.HOUR_OF_DAY,hour);
        instance.set(Calendar.MINUTE,minute);
        instance.set(Calendar.SECOND,0);
        instance.set(Calendar.MILLISECOND,0);

        long time = instance.getTimeInMillis();

        if(TextUtils.isEmpty(weeks)){
            // Only a strictly later time counts; a time equal to now goes to tomorrow. Example: at
            // 09:00, 10:00 returns today 10:00 and 08:00 returns tomorrow 08:00.
            if(time>result){
                return time;
            }else{
                instance.add(Calendar.DAY_OF_MONTH,1);
                return instance.getTimeInMillis();
            }
        }else{
            String[] weekSet = weeks.split(",");
            // A res of 0 marks that no candidate has been taken yet; the loop keeps the earliest
            // of the per-day times.
            long res = 0;
            for(String week : weekSet){
                // Moves to that weekday within the calendar's current week, which may lie before
                // today. The week added below is one calendar week in local time.
                instance.set(Calendar.DAY_OF_WEEK,Integer.parseInt(week));
                long tmpTime = instance.getTimeInMillis();
                //本周已过 下次是下周
                if(tmpTime<=result){
                    // Cloned so the one-week shift does not carry into the next weekday's
                    // calculation on instance.
                    Calendar next = (Calendar) instance.clone();
                    next.add(Calendar.WEEK_OF_YEAR,1);
                    tmpTime = next.getTimeInMillis();
                }

                if(res == 0){
                    res = tmpTime;
                }else{
                    res = Math.min(tmpTime,res);
                }
            }
            return res;
        }
    }

    public void postAlarmEvent(){
        // Posts an AlarmConfig on the app's event bus for whoever subscribes to it.
        EventBusManager.getInstance().post(new AlarmConfig());
    }

    /**
     * 向闹钟列表添加一个使用默认铃声的闹钟(只添加一次)
     */
    public synchronized void insertDefaultAlarm() {
        // Runs only after the first ring scan, outside the first run and before the alarm-init
        // mark; the mark is set before anything else, so if no ring is found the method returns
        // and will not try again.
        if(AppPrefs.isFirstRingScanned()&&!AppPrefs.isFirstRun()&&!AppPrefs.isAlarmInit()){
            AppPrefs.markAlarmInit();
            // Prefers the first local ring stored by the presenter, then the first ring from
            // AppPrefs.
            RingModel defaultRing = AppPrefs.getFirstLocalRing();
            if(defaultRing==null) {
                defaultRing = AppPrefs.getFirstRing();
            }
            if(defaultRing==null){
                return;
            }
            Context context = IxreVanApplication.initEventBus();
            AlarmClock alarmClock = new AlarmClock();
            // The seeded alarm starts switched off, so scheduleAll skips it until it is turned on.
            alarmClock.setOnOff(false);
            alarmClock.setHour(8);
            alarmClock.setMinute(0);
            alarmClock.setRingName(context.getString(R.string.alarm_get_up));
            // Days 2 to 6 are Monday to Friday as Calendar.DAY_OF_WEEK values, the form
            // computeTriggerTime parses.
            alarmClock.setWeeks("2,3,4,5,6");
            alarmClock.setRingPager(defaultRing.getPager());
            alarmClock.setRingUrl(defaultRing.getUrl());
            // This replaces the ring name set above; the get-up text remains only as the label.
            alarmClock.setRingName(defaultRing.getName());
            alarmClock.setNap(true);
            alarmClock.setNapInterval(10);
            alarmClock.setIsVideo(defaultRing.isVideo());
            alarmClock.setLabel(context.getString(R.string.alarm_get_up));
            alarmClock.setCoverPath(defaultRing.getCoverPath());
            alarmClock.setIsLocal(defaultRing.isLocal());
            alarmClock.setAlbumId(defaultRing.getAlbumId());
            alarmClock.setIsRing(defaultRing.isRing());
            alarmClock.setVibrate(true);
            // Inserts through the DAO on the calling thread; nothing is scheduled or shown here,
            // so the alarm appears on the next loadAlarms.
            alarmDao.insert(alarmClock);
        }
    }

    public void rescheduleAll(){
        // Reads all alarms through a new AlarmLocalDataSource on an io thread, then schedules the
        // enabled ones on the main thread; a failed read schedules nothing.
        new AlarmLocalDataSource(IxreVanApplication.initEventBus())
                .loadAlarms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AlarmClock>>(){

                    @Override
                    public void onNext(List<AlarmClock> alarmClocks) {
                        AlarmScheduler.getInstance().scheduleAll(IxreVanApplication.initEventBus(),alarmClocks);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Abstraction for scheduling an alarm.
     */
    private interface AlarmSetter {

        void setAlarm(AlarmManager alarmManager, long triggerMillis,
                      PendingIntent operation);
    }

    /**
     * Legacy alarm scheduling on API 1-18.
     */
    @SuppressWarnings("deprecation")
    private final class LegacyAlarmSetter implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager alarmManager, long triggerMillis,
                             PendingIntent operation) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerMillis, operation);
        }
    }

    /**
     * Exact alarm scheduling on API 19-22.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private final class KitKatAlarmSetter implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager alarmManager, long triggerMillis,
                             PendingIntent operation) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerMillis, operation);
        }
    }

    /**
     * On API 23+ sets exact alarms that are allowed while idle, looked up by
     * reflection; falls back to setExact.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private final class MarshmallowAlarmSetter implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager alarmManager, long triggerMillis,
                             PendingIntent operation) {
            try {
                // ReflectiveOperationException covers both a missing method and a failed invoke.
                alarmManager.getClass().getMethod("setExactAndAllowWhileIdle", int.class, long.class,
                        PendingIntent.class).invoke(alarmManager, AlarmManager.RTC_WAKEUP, triggerMillis,
                        operation);
            } catch (ReflectiveOperationException ex) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerMillis, operation);
            }
        }
    }
}
