/*
 * Splits the video list screens into three interface roles. VideosInteractor returns rx
 * Observables: a YouTubeVideo list for a PlayListData with a refresh flag, and conversions of
 * videos into Music. It also takes an ads listener and has a clear call. VideosView receives music
 * pages, video lists, appended videos, single Music items with an int code, and loading state
 * changes. VideosPresenter has attach and detach, loads playlists, plays one video or a queue from
 * an index through a PlayService, opens second-level types and exposes a search interactor.
 */
package online.melviza.music.player.local.player.onlinemusic.base;

import android.content.Context;

import rx.Observable;

import java.util.List;

import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.search.interactor.BaseSearchInteractor;
import online.melviza.music.player.local.player.service.PlayService;

public interface VideosContract {


    interface VideosInteractor {
        Observable<List<YouTubeVideo>> loadVideos(Context context, PlayListData playListData, boolean refresh);

        Observable<List<Music>> toMusicList(List<YouTubeVideo> videos);

        Observable<Music> toMusic(YouTubeVideo video);

        void setAdCallback(AdsItem.AdsListener callback);

        void clear();
    }

    interface VideosView {
        void showMusicPage(int page, List<Music> musicList);

        void showVideoList(List<YouTubeVideo> videos);

        void showMusicItem(Music music, int code);

        void appendVideos(List<YouTubeVideo> videos);

        void setLoading(int code);

        void hideLoading();
    }


    interface VideosPresenter {

        void detach();

        void attach();

        void loadPlayList(Context context, PlayListData playListData, boolean refresh);

        void playVideo(YouTubeVideo video, int code);


        void openSecondType(OnlineSecondType secondType, PlayListData tabData);

        void showPlayList(PlayListData playListData);

        BaseSearchInteractor getSearchInteractor();

        void playQueue(PlayService playService, int index, List<YouTubeVideo> subList);
    }
}
