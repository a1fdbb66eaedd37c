/*
 * Two load paths share this presenter. showPlayList reads VideoListCache or the playlist
 * interactor and writes the result back to the cache. loadPlayList asks the repository on a
 * background thread. Both record currentAddress, and the ad callback set in attach uses it to
 * rebuild the cached list with ads and append it to the view. playQueue and playVideo turn videos
 * into Music through the repository. The static helpers decide from a playlist's service id or
 * type name whether ads apply.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.impl.NativeAd2;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract.VideosInteractor;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract.VideosPresenter;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract.VideosView;
import online.melviza.music.player.local.player.onlinemusic.holder.VideoListCache;
import online.melviza.music.player.local.player.search.interactor.BaseSearchInteractor;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractor;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractorImpl;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.service.PlayService;

/**
 * Loads a playlist's videos from VideoListCache or the network, interleaves native ad rows when
 * showAds is set, and converts videos to Music for playback.
 */
public class YtPlaylistPresenter implements VideosPresenter {

    /**
     * Null-checked in loadPlayList and playQueue, but showPlayList, playVideo and the attach
     * callback call it without a check.
     */
    private VideosView view;
    /**
     * Null until the first showPlayList call, which creates it; later calls reuse it through
     * setData, so getSearchInteractor can return null before then.
     */
    private YouTubePlaylistInteractor playlist;
    /**
     * Every repository-backed method returns early and quietly when this is null.
     */
    private VideosInteractor repository;
    /**
     * Built lazily by ensureInteractor on the first favorite toggle.
     */
    private FavoriteInteractor interactor;
    private Context context;
    /**
     * Online address of the last list loaded by either path; the attach ad callback reads the
     * cache with it.
     */
    private String currentAddress;
    /**
     * The constructor always overwrites this default.
     */
    private boolean showAds = true;

    @Override
    public BaseSearchInteractor getSearchInteractor() {
        return getPlaylist();
    }

    public YtPlaylistPresenter(Context context, VideosView view, VideosInteractor repository, boolean showAds) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        this.showAds = showAds;

    }

    public YouTubePlaylistInteractor getPlaylist() {
        return playlist;
    }

    /**
     * 显示歌单的歌曲列表
     */
    @Override
    public void showPlayList(final PlayListData playListData) {
        // The interactor is created or updated even when playListData is null, before the null
        // filter runs.
        if (playlist == null) {
            playlist = new YouTubePlaylistInteractor(playListData);
        } else {
            playlist.setData(playListData);
        }

        // A null playlist is dropped by the filter, so the subscriber gets nothing, not even
        // hideLoading.
        rx.Observable.just(playListData)
                .filter(new rx.functions.Func1<PlayListData, Boolean>() {
                    @Override
                    public Boolean call(PlayListData playListData) {
                        return playListData != null;
                    }
                })
                .flatMap(new rx.functions.Func1<PlayListData, rx.Observable<List<YouTubeVideo>>>() {
                    @Override
                    public rx.Observable<List<YouTubeVideo>> call(PlayListData playListData) {
                        // On a cache hit the cached videos are also appended to the playlist's
                        // music list, and the network is skipped.
                        if (VideoListCache.getInstance().contains(playListData.getOnlineAddress())) {
                            List<YouTubeVideo> cacheData = VideoListCache.getInstance().get(playListData.getOnlineAddress());
                            playlist.getMusics().addAll(cacheData);
                            return rx.Observable.<List<YouTubeVideo>>just(cacheData);
                        }
                        // With no subscribeOn or observeOn, this chain runs on the calling thread
                        // and delivers on whatever thread loadMusics emits on.
                        return playlist.loadMusics();
                    }
                })
                .map(new rx.functions.Func1<List<YouTubeVideo>, List<YouTubeVideo>>() {
                    @Override
                    public List<YouTubeVideo> call(List<YouTubeVideo> videos) {
                        // The cache keeps the list without ads, so ads are inserted anew on each
                        // load; a cache hit stores the same list again.
                        VideoListCache.getInstance().put(playListData.getOnlineAddress(), videos);
                        // Either way currentAddress ends equal to this playlist's address.
                        if (currentAddress == null || !TextUtils.equals(currentAddress, playListData.getOnlineAddress())) {
                            currentAddress = playListData.getOnlineAddress();
                        }
                        return insertAds(videos);
                    }
                }).subscribe(new BaseObserver<List<YouTubeVideo>>() {
            @Override
            public void onNext(List<YouTubeVideo> data) {
                super.onNext(data);
                // An empty result only hides loading. Otherwise setLoading gets the cached count
                // without ads, e.g. 10 videos shown as 12 rows still give 10.
                if (!data.isEmpty()) {
                    view.showVideoList(data);
                    if (VideoListCache.getInstance().contains(playListData.getOnlineAddress())) {
                        List<YouTubeVideo> loadingData = VideoListCache.getInstance().get(playListData.getOnlineAddress());
                        view.setLoading(loadingData == null ? 0 : loadingData.size());
                    }
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
            }
        });
    }

    /**
     * 显示在线歌单的歌曲列表
     */
    @Override
    public void loadPlayList(Context context, final PlayListData playListData, boolean showRemind) {
        // A null playlist or repository returns with no view callback, so loading is not hidden.
        if (playListData == null || repository == null) {
            return;
        }
        repository.loadVideos(context, playListData, showRemind)
                .map(new rx.functions.Func1<List<YouTubeVideo>, List<YouTubeVideo>>() {
                    @Override
                    public List<YouTubeVideo> call(List<YouTubeVideo> videos) {
                        if (currentAddress == null || !TextUtils.equals(currentAddress, playListData.getOnlineAddress())) {
                            currentAddress = playListData.getOnlineAddress();
                        }
                        // Runs on the new thread from subscribeOn below, so currentAddress is also
                        // written from that thread.
                        return insertAds(videos);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<YouTubeVideo>>() {
                    @Override
                    public void onNext(List<YouTubeVideo> videos) {
                        super.onNext(videos);
                        if (view != null) {
                            if (videos != null) {
                                view.showVideoList(videos);
                                // This path does not write the cache itself, so setLoading runs
                                // only if an entry for this address already exists.
                                if (VideoListCache.getInstance().contains(playListData.getOnlineAddress())) {
                                    List<YouTubeVideo> loadingData = VideoListCache.getInstance().get(playListData.getOnlineAddress());
                                    view.setLoading(loadingData == null ? 0 : loadingData.size());
                                }
                            } else {
                                view.hideLoading();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * 播放视频列表的视频
     */
    @Override
    public void playQueue(PlayService controller, final int selectedPosition, final List<YouTubeVideo> videos) {
        // A null repository ends here without calling showMusicPage.
        if (repository == null) {
            return;
        }
        repository.toMusicList(videos)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Music>>() {

                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        if (view != null) {
                            // Passes the converted list with the same selected position; the view
                            // decides what an empty list means.
                            view.showMusicPage(selectedPosition, musics);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the error, this calls the onCompleted override, which only
                        // delegates to BaseObserver.
                        onCompleted();
                    }
                });
    }

    /**
     * 播放视频列表的视频
     */
    @Override
    public void playVideo(YouTubeVideo video, final int index) {
        if (repository == null) {
            return;
        }

        // No schedulers are set, so conversion and delivery run on whichever threads toMusic uses.
        repository.toMusic(video).subscribe(new MessageEvent<Music>() {
            @Override
            public void onNext(Music item) {
                super.onNext(item);

                view.showMusicItem(item, index);
            }
        });

    }

    @Override
    public void openSecondType(OnlineSecondType secondType, PlayListData listData) {
        interactor = ensureInteractor();
        interactor.toggleFavorite(listData);
    }

    public static boolean isCustomizedType(String secondType) {
        // An exact, case-sensitive match with the simple class name, so only
        // "CustomizedSecondType" gives true.
        return CustomizedSecondType.class.getSimpleName().equals(secondType);
    }

    /**
     * False if either argument is null; otherwise true when the list is special or the type is the
     * customized one.
     */
    public static boolean needsAds(PlayListData playListData, String secondType) {
        boolean showAds = false;
        if (playListData == null || secondType == null) {
            return showAds;
        }

        if (isSpecialList(playListData) || isCustomizedType(secondType)) {
            showAds = true;
        }

        return showAds;
    }

    public static boolean isSpecialList(PlayListData listData) {
        boolean specialList = false;
        if (listData == null) {
            return false;
        }

        // True only for these three fixed service ids; a null id gives false because equals is
        // called on the constant.
        if ("31".equals(listData.getServiceId())
                || "32".equals(listData.getServiceId())
                || "341".equals(listData.getServiceId())
                ) {
            specialList = true;
        }

        return specialList;
    }

    private FavoriteInteractor ensureInteractor() {
        if (interactor == null) {
            interactor = new FavoriteInteractorImpl();
        }

        return interactor;
    }

    /**
     * When a repository ad is shown, rebuilds the cached list for currentAddress with ads and
     * appends it to the view, or hides loading if it comes out null or empty.
     */
    @Override
    public void attach() {
        if (repository != null) {
            repository.setAdCallback(new AdsItem.AdsListener() {
                @Override
                public void onShown() {
                    super.onShown();
                    List<YouTubeVideo> list = insertAds(VideoListCache.getInstance().get(currentAddress));
                    if (list == null || list.isEmpty()) {
                        view.hideLoading();
                    } else {
                        view.appendVideos(list);
                    }
                }
            });
        }
    }

    @Override
    public void detach() {
        if (repository != null) {
            // Leaves the ad callback set in attach as it was.
            repository.clear();
        }
    }

    /**
     * Without ads the input, null included, is returned as is; with ads a null input gives an
     * empty list. Ad slots fall at source indexes 3, 9, 15 and 21, one per id array, then the
     * cycle repeats at 27. Each ad goes in at index i of the output, which already holds earlier
     * ads, so 10 videos give v0 v1 v2 A1 v3 v4 v5 v6 v7 A2 v8 v9.
     */
    private List<YouTubeVideo> insertAds(List<YouTubeVideo> videos) {
        if (!showAds) {
            return videos;
        }
        List<YouTubeVideo> insertedList = new ArrayList<>();

        if (videos == null) {
            return insertedList;
        }

        int adCount = 0;
        for (int i = 0; i < videos.size(); i++) {
            insertedList.add(videos.get(i));

            if (i % 6 == 3) {
                // The slot counter advances even when the ad is not ready, so an unready ad is
                // skipped and the next slot still uses the next id array.
                switch (adCount) {
                    case 0: {
                        adCount++;
                        NativeAd2 nativeAd = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_item_native_ad_ids);
                        if (nativeAd != null && nativeAd.isReady()) {
                            insertedList.add(i, new YoutTubeVideoAd(R.array.playlist_item_native_ad_ids));
                        }
                        break;
                    }
                    case 1: {
                        adCount++;
                        NativeAd2 nativeAd = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_second_native_ad_ids);
                        if (nativeAd != null && nativeAd.isReady()) {
                            insertedList.add(i, new YoutTubeVideoAd(R.array.playlist_second_native_ad_ids));
                        }
                        break;
                    }
                    case 2: {
                        adCount++;
                        NativeAd2 nativeAd = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_three_native_ad_ids);
                        if (nativeAd != null && nativeAd.isReady()) {
                            insertedList.add(i, new YoutTubeVideoAd(R.array.playlist_three_native_ad_ids));
                        }
                        break;
                    }
                    case 3: {
                        // The fourth slot resets the counter, so the next slot uses the first id
                        // array again.
                        adCount = 0;
                        NativeAd2 nativeAd = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_four_native_ad_ids);
                        if (nativeAd != null && nativeAd.isReady()) {
                            insertedList.add(i, new YoutTubeVideoAd(R.array.playlist_four_native_ad_ids));
                        }
                        break;
                    }
                }
            }
        }

        return insertedList;
    }

}
