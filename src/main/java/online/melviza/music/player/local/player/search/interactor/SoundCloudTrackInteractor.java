/*
 * Searches SoundCloud tracks through the v2 API, 20 per page, and takes music lookup from
 * DatabaseMusicSearchInteractor. A shared offset is reset to 0 when loadNext is true and advanced
 * by 20 after each emitted page. getMusic records an analytics event before delegating to the
 * parent.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.content.Context;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.soundcloud.SoundCloudServiceFactory;
import online.melviza.music.player.local.player.soundcloud.model.Track;
import online.melviza.music.player.local.player.soundcloud.model.TrackCollection;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SoundCloudTrackInteractor extends DatabaseMusicSearchInteractor<Track> {

    private final int pageSize = 20;
    private int offset = 0;


    @Override
    public Observable<List<Track>> loadVideos(boolean loadNext, String queryTerm) {
        if (loadNext) {
            offset = 0;
        }
        return SoundCloudServiceFactory.getApiV2()
                .searchTracks(1, queryTerm, pageSize, offset)
                .map(new Func1<TrackCollection, List<Track>>() {
                    @Override
                    public List<Track> call(TrackCollection trackCollection) {
                        // The collection is passed on as received, with no filtering or sorting.
                        return trackCollection.collection;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<Track>>() {
                    @Override
                    public void call(List<Track> tracks) {
                        // Runs on the main thread after each emission; the third call after a
                        // reset requests offset 40.
                        offset += pageSize;
                    }
                });
    }

    @Override
    public void getMusic(MusicEntity musicItem, MessageEvent<Music> callback) {
        Context context = IxreVanApplication.initEventBus();
        // The event is logged on every request, before the parent resolves the music and invokes
        // the callback.
        AnalyticsHelper.trackKeyValue(context, "线上音乐收听", "点击入口", "线上音乐收听");
        super.getMusic(musicItem, callback);
    }
}
