/*
 * Pages through the tracks of one SoundCloud playlist, 200 at a time, appending each page to the
 * inherited items list. loadMusics uses offset to build the request and advances it only after a
 * non-empty page arrives on the main thread. A call must therefore finish before the next one
 * starts, or both request the same offset. The first page also fills in a missing playlist cover
 * from its tracks. Later pages set hasMore, which isRefreshNeeded reports.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.text.TextUtils;

import java.util.List;

import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.SoundCloudPlayList;
import online.melviza.music.player.local.player.soundcloud.SoundCloudServiceFactory;
import online.melviza.music.player.local.player.soundcloud.model.Track;
import online.melviza.music.player.local.player.soundcloud.model.TrackCollection;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayListTrackInteractor extends BaseSearchInteractor<IOnlinePlayList, Track> {

    private final int pageSize = 200;
    /**
     * Offset of the next page to request; it only grows, by pageSize, after a non-empty page.
     */
    private int offset = 0;
    /**
     * Starts true and is changed only by pages after the first, from TrackCollection.hasNextPage.
     */
    private boolean hasMore = true;

    public PlayListTrackInteractor(IOnlinePlayList iPlayList) {
        super(iPlayList);
    }

    @Override
    public boolean isRefreshNeeded() {
        //可以loadMore
        return hasMore;
    }

    @Override
    public String getPlayingListId() {
        return data.getPlayingListId();
    }


    @Override
    public Observable<List<Track>> loadMusics() {
        return SoundCloudServiceFactory.getApiV1()
                .getPlaylistTracks(data.getOnlineAddress(), 1, pageSize, offset)
                .map(new Func1<TrackCollection, List<Track>>() {

                    @Override
                    public List<Track> call(TrackCollection trackCollection) {
                        // The page at offset 0 saves the cover instead of reading hasNextPage.
                        // With offsets 0, 200, 400, hasMore is first set by the request at 200.
                        if (offset > 0) {
                            hasMore = trackCollection.hasNextPage();
                        } else {
                            saveCover(trackCollection);
                        }
                        // items receives the page on the io thread inside map, before the
                        // subscriber sees it.
                        items.addAll(trackCollection.collection);
                        return trackCollection.collection;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<Track>>() {
                    @Override
                    public void call(List<Track> tracks) {
                        // A null or empty page leaves offset where it is, so the next call asks
                        // for the same page again.
                        if (tracks != null && tracks.size() > 0) {
                            offset += pageSize;
                        }
                    }
                });
    }

    /**
     * 保存歌单封面
     */
    private void saveCover(TrackCollection trackCollection) {
        // A cover is needed only when it is null or an empty String; a cover object of any other
        // type is left alone.
        Object coverObj = data.getDisPlayCover();
        String coverPath = null;
        boolean needUpdate = false;
        if (coverObj != null) {
            needUpdate = coverObj instanceof String && TextUtils.isEmpty((String) coverObj);
        } else {
            needUpdate = true;
        }
        //如果图标为空,则拿第一首歌图标
        if (needUpdate) {
            // A SoundCloudPlayList just receives the tracks. An OnlinePlayList takes the first
            // non-empty large artwork URL and is saved to the database.
            if (data instanceof SoundCloudPlayList) {
                ((SoundCloudPlayList) data).setTracks(trackCollection.collection);
            } else if (data instanceof OnlinePlayList) {
                List<Track> trackList = trackCollection.collection;
                coverPath = extractCover(trackList);
                OnlinePlayList playList = (OnlinePlayList) data;
                // With no usable artwork the cover stays as it was, but the row is still updated.
                if (!TextUtils.isEmpty(coverPath)) {
                    data.setDisPlayCover(coverPath);
                }
                OnlinePlayListDao dao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
                // The update runs on its own io subscription, apart from loadMusics, so its result
                // does not affect the page emitted.
                dao.rx().update(playList)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new MessageEvent<OnlinePlayList>());
            }
        }
    }

    /**
     * Returns the first non-empty large artwork URL in track order, or null when the list is null,
     * empty or has none.
     */
    private String extractCover(List<Track> tracks) {
        if (tracks != null && tracks.size() > 0) {
            for (Track track : tracks) {
                String coverUrl = track.getLargeArtworkUrl();
                if (!TextUtils.isEmpty(coverUrl)) {
                    return coverUrl;
                }
            }
        }
        return null;
    }
}
