package online.melviza.music.player.local.player.alarm;

import java.util.Collections;
import java.util.List;

import f.Observable;
import f.Subscriber;
import f.Subscription;
import f.a.b.AndroidSchedulers;
import f.c.Func1;
import schedulers.Schedulers;
import subscriptions.CompositeSubscription;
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

/**
 * Drives the alarm list. Every write goes through the data source and is followed by a full
 * reload, which also reschedules the enabled alarms.
 */
public class AlarmPresenterImpl implements AlarmContract.AlarmPresenter{

    private AlarmContract.AlarmView view;
    private AlarmContract.AlarmDataSource dataSource;
    private RingContract.RingDataSource ringDataSource;
    private CompositeSubscription subscriptions;

    public AlarmPresenterImpl(AlarmContract.AlarmDataSource dataSource, RingContract.RingDataSource ringDataSource, AlarmContract.AlarmView view){
        this.dataSource = dataSource;
        this.ringDataSource = ringDataSource;
        this.view = view;
        // The view receives this presenter before subscriptions exists, so it must not call
        // loadAlarms from inside accept.
        view.accept(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadAlarms(){
        Subscription subscription = dataSource.loadAlarms()
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<List<AlarmClock>>() {
                    @Override
                    public void a(List<AlarmClock> alarmClocks) {
                        if(view!=null) {
                            // AlarmClock's own ordering decides the list order, and the sort
                            // happens before the view sees the list.
                            Collections.sort(alarmClocks);
                            view.showAlarms(alarmClocks);
                            // Every load registers all enabled alarms with AlarmManager again.
                            // Alarms switched off are not cancelled here.
                            AlarmScheduler.getInstance().scheduleAll(IxreVanApplication.initEventBus(), alarmClocks);
                        }
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void I_() {

                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void addAlarm(AlarmClock alarmClock) {
        dataSource.insertAlarm(alarmClock)
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Object>() {
                    @Override
                    public void a(Object o) {
                    }

                    @Override
                    public void a(Throwable e) {
                    }

                    @Override
                    public void I_() {
                        // Reloading after the write refreshes both the view and the schedule in
                        // one step.
                        loadAlarms();
                    }
                });
    }

    @Override
    public void refreshAlarms() {
        loadAlarms();
    }

    @Override
    public void removeAlarm(AlarmClock alarmClock) {
        dataSource.deleteAlarm(alarmClock)
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Object>() {
                    @Override
                    public void a(Object o) {
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void I_() {
                        loadAlarms();
                    }
                });
    }

    /**
     * Works out the first local ring from two independent sources, and each writes
     * AppPrefs.setFirstLocalRing. Nothing orders the two, so whichever result is handled last
     * decides the stored ring.
     */
    @Override
    public void loadDefaultRing() {
        Observable<List<Music>> mp3Observable = MusicLibraryHolder
                .getInstance().getSession().getMusicDao().queryBuilder()
                .rx()
                .oneByOne()
                .e()
                .a(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        // Keeps only tracks stored on the device: local MP3 files or anything
                        // downloaded.
                        return music.getMusicType() == Music.MusicType.LOCAL_MP3 || music.isDownloaded();
                    }
                })
                .a(100)
                .c(new Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        if (!ListUtils.isListEmpty(musics)) {
                            // The ring is the first track in MusicIdComparator order. An empty
                            // result clears the stored ring.
                            Collections.sort(musics, new MusicIdComparator());
                            Music music = musics.get(0);
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(IxreVanApplication.initEventBus()));
                            // Pager is 0. Video is set only for YouTube tracks and local only for
                            // LOCAL_MP3, so a downloaded non-MP3 track is stored as not local.
                            ringModel.setPager(0);
                            ringModel.setVideo(music.getMusicType() == Music.MusicType.YOUTUBE);
                            ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL_MP3);
                            ringModel.setCoverPath(music.getCoverPath());
                            ringModel.setAlbumId(music.getAlbumId());
                            AppPrefs.setFirstLocalRing(ringModel);
                        } else {
                            AppPrefs.setFirstLocalRing((RingModel) null);
                        }
                        return musics;
                    }
                });

        mp3Observable.b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .a(new BaseObserver<List<Music>>(){

                    private boolean pendingClear;

                    @Override
                    public void a(List<Music> musics) {
                        super.a(musics);
                        pendingClear = false;
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                    }

                    @Override
                    public void I_() {
                        super.I_();
                        if(pendingClear){
                            AppPrefs.setFirstLocalRing((RingModel)null);
                        }
                    }
                });


        // Second source: a scan of local music through MusicUtils, turned into a ring by the same
        // rules as the query above.
        Observable<List<Music>> musicObservable =
                Observable.a(new Observable.OnSubscribe<List<Music>>() {
                    @Override
                    public void call(Subscriber<? super List<Music>> subscriber) {
                        List<Music> musics = MusicUtils.loadLocalMusic(IxreVanApplication.initEventBus(), false);
                        subscriber.a(musics);
                        subscriber.I_();
                    }
                });

        musicObservable
                .a(Schedulers.c())
                .b(Schedulers.c())
                .a(new BaseObserver<List<Music>>(){
                    @Override
                    public void a(List<Music> musics) {
                        super.a(musics);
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
                    public void I_() {
                    }
                });
    }

    @Override
    public void updateAlarm(AlarmClock alarmClock) {
        dataSource.updateAlarm(alarmClock)
                .b(Schedulers.c())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Object>() {
                    @Override
                    public void a(Object o) {
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void I_() {
                        loadAlarms();
                    }
                });
    }
}
