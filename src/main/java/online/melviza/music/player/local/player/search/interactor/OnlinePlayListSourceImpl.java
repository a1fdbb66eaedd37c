/*
 * Refreshes a saved online playlist's details, chiefly its track count and update time, from the
 * service it came from, and writes the result back to the OnlinePlayList table. fetchDetail
 * dispatches on the playlist type to a YouTube, SoundCloud or local path. Each path does its
 * network and database work on the io scheduler and delivers on the main thread. Every path emits
 * the same OnlinePlayList instance it was given, changed in place, so callers holding that object
 * see the new values. A DAO is acquired from MusicLibraryHolder at each update rather than kept in
 * a field.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.SoundCloudPlayList;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.PageResponse;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import online.melviza.music.player.local.player.soundcloud.SoundCloudServiceFactory;
import online.melviza.music.player.local.player.util.AppContext;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OnlinePlayListSourceImpl implements OnlinePlayListSource {

    @Override
    public Observable<OnlinePlayList> fetchDetail(OnlinePlayList onlinePlayList) {
        // A null input yields an Observable that emits a single null item.
        if (onlinePlayList == null) return Observable.just(null);
        switch (onlinePlayList.getPlayListType()) {
            case SOUND_CLOUD:
                return fetchSoundCloudDetail(onlinePlayList);
            case YOUTUBE:
            case YOUTUBE_IMPORT:
                return fetchYouTubeDetail(onlinePlayList);
            case LOCAL:
                return fetchLocalDetail(onlinePlayList);
        }
        // Any playlist type without a case above reaches this line and gets null instead of an
        // Observable.
        return null;
    }

    /**
     * Asks the YouTube Data API for just one playlist item, because only pageInfo.totalResults is
     * read from the response.
     */
    private Observable<OnlinePlayList> fetchYouTubeDetail(final OnlinePlayList onlinePlayList) {
        return Observable.just(onlinePlayList)
                .map(new Func1<OnlinePlayList, OnlinePlayList>() {
                    @Override
                    public OnlinePlayList call(OnlinePlayList playList) {
                        YouTube mClient = YouTubeServiceFactory.createYouTubeService();
                        try {
                            YouTube.PlaylistItems.List search = mClient.playlistItems().list("snippet");
                            search.setKey(DataManager.getYoutubeApiKey());
                            search.setMaxResults(1L);
                            search.setPlaylistId(playList.getOnlineAddress());
                            PlaylistItemListResponse response = search.execute();
                            // totalResults counts every item in the playlist, whatever the page
                            // size, so a page of 1 is enough to get the full count.
                            playList.setMusicCount(response.getPageInfo().getTotalResults());
                            playList.setUpdateTime(System.currentTimeMillis());
                            OnlinePlayListDao dao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
                            dao.update(playList);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return playList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests the playlist from the SoundCloud v1 API and copies its count, name and resolved
     * artwork URL onto the stored entity before saving it.
     */
    private Observable<OnlinePlayList> fetchSoundCloudDetail(final OnlinePlayList onlinePlayList) {
        return SoundCloudServiceFactory.getApiV1()
                .getPlaylist(onlinePlayList.getOnlineAddress(), 1, 1, 0)
                .map(new Func1<SoundCloudPlayList, OnlinePlayList>() {
                    @Override
                    public OnlinePlayList call(SoundCloudPlayList playList) {
                        // A null response leaves the entity and the database untouched; in both
                        // branches the same object is emitted.
                        if (playList != null) {
                            onlinePlayList.setMusicCount(playList.getMusicCount());
                            onlinePlayList.setUpdateTime(System.currentTimeMillis());
                            onlinePlayList.setPlayListName(playList.getDisPlayName());
                            onlinePlayList.setCoverPath(playList.resolveArtworkUrl());
                            OnlinePlayListDao dao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
                            dao.update(onlinePlayList);
                            return onlinePlayList;
                        } else {
                            return onlinePlayList;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<OnlinePlayList> fetchLocalDetail(final OnlinePlayList onlinePlayList) {
        // The custom-video playlist is recognised by its address equalling
        // LOCAL_CUSTOM_SERVICE_ID. Its count is the number of videos loaded by
        // CustomVideoInteractor.
        if (TextUtils.equals(onlinePlayList.getOnlineAddress(), IOnlinePlayList.LOCAL_CUSTOM_SERVICE_ID)) {
            return new CustomVideoInteractor().loadCustomVideos()
                    .map(new Func1<List<CustomVideoData>, OnlinePlayList>() {
                        @Override
                        public OnlinePlayList call(List<CustomVideoData> customVideoDataList) {
                            // A null or empty video list keeps the old count instead of writing 0,
                            // e.g. a playlist stored with 5 stays at 5 if none load.
                            if (customVideoDataList != null && customVideoDataList.size() > 0) {
                                onlinePlayList.setMusicCount(customVideoDataList.size());
                                onlinePlayList.setUpdateTime(System.currentTimeMillis());
                                OnlinePlayListDao dao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
                                dao.update(onlinePlayList);
                            }
                            return onlinePlayList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Other local playlists hold a numeric id in their address. Long.parseLong runs while
            // the request is being built, so a non-numeric address throws NumberFormatException
            // before any Observable exists.
            return ServiceFactory.getCachedFreeService(AppContext.getContext())
                    .postOnlineMusicLocal(Long.parseLong(onlinePlayList.getOnlineAddress()))
                    .map(new Func1<PageResponse<Object>, OnlinePlayList>() {
                        @Override
                        public OnlinePlayList call(PageResponse<Object> pageResponse) {
                            // Only a response with code 200 updates the count and time; a null
                            // response or any other code emits the playlist unchanged.
                            if (pageResponse != null && pageResponse.getCode() == 200) {
                                int count = pageResponse.getCount();
                                onlinePlayList.setMusicCount(count);
                                onlinePlayList.setUpdateTime(System.currentTimeMillis());
                                OnlinePlayListDao dao = MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao();
                                dao.update(onlinePlayList);
                            }
                            return onlinePlayList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
