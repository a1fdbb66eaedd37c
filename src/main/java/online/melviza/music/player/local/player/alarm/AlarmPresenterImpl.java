/*
 * Mediates between the alarm view and its data sources. Database reads and writes run on an io
 * thread and deliver to the main thread; each insert, delete or update reloads the whole list when
 * it completes, and each reload sorts the alarms, hands them to the view and schedules the enabled
 * ones with AlarmScheduler. loadDefaultRing is separate: it picks one song from the music library
 * and stores it in AppPrefs as the first local ring. The constructor registers itself with the
 * view, so the view has its presenter as soon as the presenter exists.
 */
package online.melviza.music.player.local.player.alarm;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicIdComparator;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.AlarmClock;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.ListUtils;
import online.melviza.music.player.local.player.util.MusicUtils;

public class AlarmPresenterImpl implements AlarmContract.AlarmPresenter{

    private AlarmContract.AlarmView view;
    private AlarmContract.AlarmDataSource dataSource;
    private RingContract.RingDataSource ringDataSource;
    /**
     * Holds the subscriptions started by loadAlarms; the write subscriptions are not added to it.
     */
    private CompositeSubscription subscriptions;

    public AlarmPresenterImpl(AlarmContract.AlarmDataSource dataSource, RingContract.RingDataSource ringDataSource, AlarmContract.AlarmView view){
        this.dataSource = dataSource;
        this.ringDataSource = ringDataSource;
        this.view = view;
        // Hands this presenter to the view before any load, so a view method that calls back into
        // the presenter already has it.
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadAlarms(){
        // Runs the query on an io thread and delivers the list on the main thread, where the view
        // and the scheduler are used.
        Subscription subscription = dataSource.loadAlarms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AlarmClock>>() {
                    @Override
                    public void onNext(List<AlarmClock> alarmClocks) {
                        // When the view is null the list is dropped and nothing is scheduled
                        // either.
                        if(view!=null) {
                            // Sorts the emitted list in place by AlarmClock's own compareTo before
                            // display.
                            Collections.sort(alarmClocks);
                            view.showAlarms(alarmClocks);
                            // Each reload re-registers every enabled alarm; for one already set
                            // this replaces its pending trigger, because scheduleAlarm reuses the
                            // same PendingIntent.
                            AlarmScheduler.getInstance().scheduleAll(IxreVanApplication.initEventBus(), alarmClocks);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void addAlarm(AlarmClock alarmClock) {
        // The reload is tied to onCompleted, which the data source sends only after insert
        // returns, so the new row is already in the table when loadAlarms queries it; if the
        // insert throws, onCompleted never comes and no reload happens.
        dataSource.insertAlarm(alarmClock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }
                });
    }

    @Override
    public void refreshAlarms() {
        // Same as loadAlarms; each call adds another subscription to the composite.
        loadAlarms();
    }

    @Override
    public void removeAlarm(AlarmClock alarmClock) {
        // Same delete-then-reload order as addAlarm; the reload only schedules the alarms still
        // stored.
        dataSource.deleteAlarm(alarmClock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }
                });
    }

    @Override
    public void loadDefaultRing() {
        // First source: streams every Music row one at a time, buffering under backpressure, keeps
        // the qualifying items and collects them into one list.
        Observable<List<Music>> mp3Observable = MusicLibraryHolder
                .getInstance().getSession().getMusicDao().queryBuilder()
                .rx()
                .oneByOne()
                .onBackpressureBuffer()
                .filter(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        // An item qualifies when its type is LOCAL_MP3, or when it is marked
                        // downloaded whatever its type.
                        return music.getMusicType() == Music.MusicType.LOCAL_MP3 || music.isDownloaded();
                    }
                })
                .toList()
                .map(new Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        if (!ListUtils.isListEmpty(musics)) {
                            // The chosen ring is whichever song MusicIdComparator puts first.
                            Collections.sort(musics, new MusicIdComparator());
                            Music music = musics.get(0);
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(IxreVanApplication.initEventBus()));
                            // Pager is fixed at 0 and the video and local flags come from the
                            // music type, so a downloaded item that is not LOCAL_MP3 is stored
                            // with local false.
                            ringModel.setPager(0);
                            ringModel.setVideo(music.getMusicType() == Music.MusicType.YOUTUBE);
                            ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL_MP3);
                            ringModel.setCoverPath(music.getCoverPath());
                            ringModel.setAlbumId(music.getAlbumId());
                            // The preference write happens inside map, so it runs on the io thread
                            // picked by subscribeOn, before anything reaches the observer.
                            AppPrefs.setFirstLocalRing(ringModel);
                        } else {
                            // With no qualifying song the stored first local ring is cleared.
                            AppPrefs.setFirstLocalRing((RingModel) null);
                        }
                        return musics;
                    }
                });

        // Subscribed for its side effect; the list itself is only passed on to BaseObserver.
        mp3Observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>(){

                    private boolean pendingClear;

                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        pendingClear = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if(pendingClear){
                            AppPrefs.setFirstLocalRing((RingModel)null);
                        }
                    }
                });


        // Second source: reads local music through MusicUtils.loadLocalMusic and stores a ring
        // built from the first song by the same rules as above.
        Observable<List<Music>> musicObservable =
                Observable.create(new Observable.OnSubscribe<List<Music>>() {
                    @Override
                    public void call(Subscriber<? super List<Music>> subscriber) {
                        List<Music> musics = MusicUtils.loadLocalMusic(IxreVanApplication.initEventBus(), false);
                        subscriber.onNext(musics);
                        subscriber.onCompleted();
                    }
                });

        // Both observeOn and subscribeOn use io, so the load and onNext run off the main thread.
        // This stream and the one above run independently and write the same preference, so the
        // value kept is from whichever writes last.
        musicObservable
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<Music>>(){
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        // An empty result clears the stored ring, as in the first source.
                        if (!ListUtils.isListEmpty(musics)) {
                            Collections.sort(musics, new MusicIdComparator());
                            Music music = musics.get(0);
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(IxreVanApplication.initEventBus()));
                            ringModel.setPager(0);
                            ringModel.setVideo(music.getMusicType() == Music.MusicType.YOUTUBE);
                            ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL_MP3);
                            ringModel.setCoverPath(music.getCoverPath());
                            ringModel.setAlbumId(music.getAlbumId());
                            AppPrefs.setFirstLocalRing(ringModel);
                        } else {
                            AppPrefs.setFirstLocalRing((RingModel) null);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void updateAlarm(AlarmClock alarmClock) {
        // Update then reload, in the same order and with the same error handling as addAlarm.
        dataSource.updateAlarm(alarmClock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }
                });
    }
}
