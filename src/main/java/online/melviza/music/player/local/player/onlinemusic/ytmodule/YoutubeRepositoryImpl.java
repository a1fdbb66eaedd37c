/*
 * Supplies the Videos screen with data in three ways. It converts YouTube video models into stored
 * Music entities through MusicEntityStore, loads playlist videos through a reused interactor, and
 * attaches or detaches one listener on four native ad slots. toMusic and fetchMusic both hold the
 * instance lock.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.content.Context;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.impl.NativeAd2;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.base.VideosContract;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.YouTubePlayListInteractor;

/**
 * Repository implementation used to retrieve data from the network to be used in the Videos screen.
 */
public class YoutubeRepositoryImpl implements VideosContract.VideosInteractor {

    private Context context;
    /**
     * Created on the first loadVideos call and reused afterwards; later calls only swap its data.
     */
    private YouTubePlayListInteractor playlistInteractor;
    private MusicStore videoInteractor;

    public YoutubeRepositoryImpl(Context context) {
        this.context = context;
    }

    /**
     * saveAll runs inside map, so nothing is saved until the Observable is subscribed, and then on
     * the subscriber's thread. Each further subscription saves the list again. A fresh store is
     * created for each call rather than using the cached videoInteractor.
     */
    @Override
    public Observable<List<Music>> toMusicList(List<YouTubeVideo> youTubeVideos) {
        return Observable.just(youTubeVideos)
                .map(new Func1<List<YouTubeVideo>, List<Music>>() {
                    @Override
                    public List<Music> call(List<YouTubeVideo> youTubeVideos) {
                        return MusicEntityStore.create().saveAll(youTubeVideos, false);
                    }
                });
    }


    /**
     * The save happens at call time through fetchMusic, whose lock is reentrant for this thread. A
     * null result is filtered out, so subscribers then receive only completion.
     */
    @Override
    public synchronized Observable<Music> toMusic(YouTubeVideo video) {
        return fetchMusic(video, true).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                return music != null;
            }
        });
    }

    /**
     * save runs as soon as this method is called, because its result is passed as an
     * argument. Holding this instance's lock also covers the lazy creation in getVideoInteractor.
     */
    public synchronized Observable<Music> fetchMusic(YouTubeVideo video, boolean nextIfExist) {
        return Observable.just(getVideoInteractor().save(video, nextIfExist));
    }


    /**
     * The first call creates the interactor from playListData. Later calls replace its data, and
     * each call refreshes with addHeader.
     */
    @Override
    public Observable<List<YouTubeVideo>> loadVideos(Context context, PlayListData playListData, boolean addHeader) {

        if (playlistInteractor == null) {
            playlistInteractor = new YouTubePlayListInteractor(playListData);
        } else {
            playlistInteractor.setData(playListData);
        }
        return playlistInteractor.refresh(addHeader);
    }

    /**
     * Looks up each of the four playlist ad slots by its resource id array and sets the same
     * listener on every slot that exists. Missing slots are skipped.
     */
    @Override
    public void setAdCallback(AdsItem.AdsListener listener) {
        NativeAd2 ad2 = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_item_native_ad_ids);
        if (ad2 != null) {
            ad2.setListener(listener);
        }

        NativeAd2 ad_second = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_second_native_ad_ids);
        if (ad_second != null) {
            ad_second.setListener(listener);
        }

        NativeAd2 ad_three = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_three_native_ad_ids);
        if (ad_three != null) {
            ad_three.setListener(listener);
        }

        NativeAd2 ad_four = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_four_native_ad_ids);
        if (ad_four != null) {
            ad_four.setListener(listener);
        }
    }

    /**
     * Mirrors setAdCallback and sets each existing slot's listener to null, so the slots no longer
     * hold the screen's listener.
     */
    @Override
    public void clear() {
        NativeAd2 ad2 = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_item_native_ad_ids);
        if (ad2 != null) {
            ad2.setListener(null);
        }

        NativeAd2 ad_second = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_second_native_ad_ids);
        if (ad_second != null) {
            ad_second.setListener(null);
        }

        NativeAd2 ad_three = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_three_native_ad_ids);
        if (ad_three != null) {
            ad_three.setListener(null);
        }

        NativeAd2 ad_four = (NativeAd2) NativeAds.getInstance().getItem(R.array.playlist_four_native_ad_ids);

        if (ad_four != null) {
            ad_four.setListener(null);
        }
    }

    /**
     * Created on first use and reused for every later fetchMusic call.
     */
    private MusicStore getVideoInteractor() {
        if (videoInteractor == null) {
            videoInteractor = MusicEntityStore.create();
        }
        return videoInteractor;
    }
}
