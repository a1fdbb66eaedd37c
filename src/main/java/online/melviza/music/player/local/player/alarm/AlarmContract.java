/*
 * Ties the alarm screen together: the view gets its presenter through ValueCallback and shows
 * alarm lists, the presenter drives loads and edits, and the data source returns every read or
 * write as an Observable that the presenter subscribes to.
 */
package online.melviza.music.player.local.player.alarm;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;

public interface AlarmContract {

    interface AlarmView extends ValueCallback<AlarmPresenter>{
        void showAlarms(List<AlarmClock> alarmClocks);
    }

    interface AlarmDataSource{
        Observable<List<AlarmClock>> loadAlarms();

        /**
         * The emitted Object carries no data; in this code callers reload in onCompleted.
         */
        Observable<Object> insertAlarm(AlarmClock alarmClock);

        Observable<Object> deleteAlarm(AlarmClock alarmClock);

        Observable<Object> updateAlarm(AlarmClock alarmClock);
    }

    interface AlarmPresenter{
        void loadAlarms();

        void addAlarm(AlarmClock alarmClock);

        void refreshAlarms();

        void removeAlarm(AlarmClock alarm);

        void loadDefaultRing();

        void updateAlarm(AlarmClock alarm);
    }
}
