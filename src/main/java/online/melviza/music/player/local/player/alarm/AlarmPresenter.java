/*
 * Presents ring choices for the alarm screen. loadRings passes the data source's ring list to the
 * view, refreshRings turns library music that is local or downloaded into RingModel batches, and
 * loadSelectedRing hands the view the first favorite playlist. Each pipeline does its query work
 * on the Rx I/O scheduler and delivers results on the Android main thread before touching the
 * view. The view and data source arrive through the constructor, which also registers this
 * presenter with the view.
 */
package online.melviza.music.player.local.player.alarm;

import rx.Subscriber;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.melviza.music.player.local.player.alarm.bean.RingModel;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.dao.MusicIdComparator;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.util.ListUtils;
import free.music.offline.business.observer.BaseObserver;

public class AlarmPresenter implements RingContract.RingPresenter {

    /**
     * Stays true until refreshRings delivers a batch to a non-null view, so onCompleted can tell
     * an empty result apart from one already shown. It is never set back to true, so once any
     * batch has been shown, a later refresh that finds nothing makes no empty-state call.
     */
    private boolean firstLoad = true;

    private RingContract.RingView view;
    private RingContract.RingDataSource model;


    public AlarmPresenter(RingContract.RingView view, RingContract.RingDataSource model) {
        this.view = view;
        this.model = model;

        // Gives the view a reference back to this presenter as soon as both exist.
        this.view.setPresenter(this);
    }

    @Override
    public void loadRings() {
        // The data source builds the list when subscribed. onError and onCompleted do nothing, so
        // the view only changes when a list arrives.
        model.loadRingModels()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RingModel>>() {
                    @Override
                    public void onNext(List<RingModel> ringModels) {
                        if (view != null) {
                            view.showRingModels(ringModels);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void refreshRings() {
        // Streams every Music row one at a time, buffering if downstream is slower, and keeps
        // qualifying tracks in chunks of up to 100. With 250 matching rows the view gets three
        // calls, with 100, 100, then 50 models, because each chunk is mapped and shown on its own.
        MusicLibraryHolder.getInstance().getSession()
                .getMusicDao()
                .queryBuilder()
                .rx()
                .oneByOne()
                .onBackpressureBuffer()
                .filter(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        // A track qualifies if it is a local MP3 or, whatever its type, has been
                        // downloaded.
                        return music.getMusicType() == Music.MusicType.LOCAL_MP3 || music.isDownloaded();
                    }
                })
                .buffer(100)
                .map(new Func1<List<Music>, List<RingModel>>() {
                    @Override
                    public List<RingModel> call(List<Music> musics) {
                        // The sort is applied inside each chunk only, so id order holds within a
                        // batch but not across batches.
                        Collections.sort(musics, new MusicIdComparator());
                        List<RingModel> ringModels = new ArrayList<>();
                        for (Music music : musics) {
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(IxreVanApplication.getInstance()));
                            // Pager 0 marks models built from the music library; SystemRingLoader
                            // uses 1 for system ringtones.
                            ringModel.setPager(0);
                            ringModel.setVideo(music.getMusicType() == Music.MusicType.YOUTUBE);
                            ringModel.setCoverPath(music.getCoverPath());
                            ringModel.setAlbumId(music.getAlbumId());
                            // Only LOCAL_MP3 counts as local, so a downloaded track of another
                            // type gets false here even though it passed the filter.
                            ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL_MP3);
                            ringModels.add(ringModel);
                        }
                        return ringModels;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RingModel>>() {
                    @Override
                    public void onNext(List<RingModel> ringModels) {
                        super.onNext(ringModels);

                        if (view == null) {
                            return;
                        }

                        // Cleared only after the null-view check, so a batch that arrives with no
                        // view does not suppress the empty report in onCompleted.
                        firstLoad = false;

                        // An empty or null batch is shown as no models, the same call onCompleted
                        // makes for an empty library.
                        if (ListUtils.isListEmpty(ringModels)) {
                            view.showRingModelsAndMusic(null, null);
                            return;
                        }

                        view.showRingModelsAndMusic(ringModels, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // If no batch reached the view, including when no track passed the filter
                        // and buffer emitted nothing, the view is told there is nothing to show.
                        if (firstLoad) {
                            view.showRingModelsAndMusic(null, null);
                        }
                    }
                });
    }

    @Override
    public void loadSelectedRing() {
        // Loads all playlists sorted by PlayListOrder ascending, ties broken by newest CreateTime
        // first. The map then keeps only FAVORITE playlists, so the first one in that order
        // reaches the view.
        MusicLibraryHolder.getInstance().getSession()
                .getPlayListDao()
                .queryBuilder()
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .rx()
                .list()
                .map(new Func1<List<PlayList>, List<PlayList>>() {
                    @Override
                    public List<PlayList> call(List<PlayList> playLists) {
                        List<PlayList> list = new ArrayList<>();
                        for (PlayList playList : playLists) {
                            if (playList.getPlayListType() == PlayList.PlayListType.FAVORITE) {
                                list.add(playList);
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PlayList>>() {
                    @Override
                    public void onNext(List<PlayList> playLists) {
                        if (view == null) {
                            return;
                        }

                        // With no favorite playlist the view is left unchanged.
                        if (ListUtils.isListEmpty(playLists)) {
                            return;
                        }

                        view.setPlayList(playLists.get(0));
                    }
                });
    }

    @Override
    public void onDismiss() {

    }

}
