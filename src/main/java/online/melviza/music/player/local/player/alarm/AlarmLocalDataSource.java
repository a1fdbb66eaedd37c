/*
 * Backs the alarm data source with the greenDAO AlarmClock table from the shared session. Each
 * method returns a cold Observable whose body runs the DAO call only when subscribed, on whatever
 * thread the subscriber chose with subscribeOn, so creating the Observable touches nothing.
 */
package online.melviza.music.player.local.player.alarm;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.AlarmClockDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;

public class AlarmLocalDataSource implements AlarmContract.AlarmDataSource{

    private DaoSession session;
    private AlarmClockDao alarmDao;
    private Context context;

    public AlarmLocalDataSource(Context context){
        this.context = context;
        session = MusicLibraryHolder.getInstance().getSession();
        // The DAO is fetched once here and reused by every Observable this instance returns.
        alarmDao = session.getAlarmClockDao();
    }

    @Override
    public Observable<List<AlarmClock>> loadAlarms() {
        return Observable.create(new Observable.OnSubscribe<List<AlarmClock>>() {
            @Override
            public void call(Subscriber<? super List<AlarmClock>> subscriber) {
                // Emits all rows in one list with no ordering applied; the presenter sorts them
                // before display.
                subscriber.onNext(alarmDao.queryBuilder().list());
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<Object> insertAlarm(final AlarmClock alarmClock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                alarmDao.insert(alarmClock);
                // The empty string only signals that the write finished; subscribers in this code
                // ignore it and react in onCompleted.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Object> deleteAlarm(final AlarmClock alarmClock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // greenDAO delete and update go by the entity's key, so the passed AlarmClock must
                // carry the id of a stored row.
                alarmDao.delete(alarmClock);
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Object> updateAlarm(final AlarmClock alarmClock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                alarmDao.update(alarmClock);
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }
}
