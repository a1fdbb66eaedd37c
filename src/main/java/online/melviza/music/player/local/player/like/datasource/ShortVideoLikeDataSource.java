/*
 * Like-list data source for short videos, mirroring the channel-video one. unlike removes an item
 * from LikeShortVideoManager. loadLiked picks between database rows flagged as downloaded and the
 * manager's in-memory liked set. Single and bulk deletion both go through LikeShortVideoHelper,
 * deleting the video and then its downloaded file. All deletion is lazy and runs on whichever
 * thread subscribes.
 */
package online.melviza.music.player.local.player.like.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideoDao;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.LikeShortVideoHelper;

public class ShortVideoLikeDataSource implements LikeDataSource<LikeShortVideo>{

    @Override
    public Observable<LikeShortVideo> deleteAsync(LikeShortVideo downloadable) {
        // One-item stream: the video is deleted inside map on subscription and then passed through
        // unchanged.
        return Observable.just(downloadable)
                .map(new Func1<LikeShortVideo, LikeShortVideo>() {
                    @Override
                    public LikeShortVideo call(LikeShortVideo music) {
                        removeAndDeleteFile(music);
                        return music;
                    }

                    private void removeAndDeleteFile(LikeShortVideo shortVideo) {
                        LikeShortVideoHelper.deleteVideo(downloadable);
                        LikeShortVideoHelper.deleteDownloadedFile(AppContext.getContext(), downloadable);
                    }
                });
    }

    @Override
    public void unlike(LikeShortVideo downloadable) {
        LikeShortVideoManager.getInstance().remove(downloadable);
    }

    @Override
    public Observable<List<LikeShortVideo>> loadLiked(boolean downloaded) {
        if (downloaded) {
            // Only rows with Downloaded set to true are returned; liked but not downloaded videos
            // come from the other branch.
            return MusicLibraryHolder.getInstance().getSession().getLikeShortVideoDao().queryBuilder()
                    .where(LikeShortVideoDao.Properties.Downloaded.eq(true)).rx().list();
        } else {
            // emit the whole liked set as a single item, not element by element
            return Observable.<Set<LikeShortVideo>>just(LikeShortVideoManager.getInstance().getAll())
                    .<List<LikeShortVideo>>map(musicSet -> {
                        // The manager's set is captured as soon as loadLiked runs, because just
                        // evaluates its argument; the ArrayList copy keeps its iteration order.
                        return new ArrayList<>(musicSet);
                    });
        }
    }

    @Override
    public Observable<LikeShortVideo> deleteAll(List<LikeShortVideo> downloadable){
        // Each video is deleted as it is emitted, in list order; a thrown exception ends the
        // stream and leaves later videos undeleted. onBackpressureBuffer queues emissions a
        // subscriber has not yet requested.
        return Observable.from(downloadable)
                .onBackpressureBuffer()
                .map(new Func1<LikeShortVideo, LikeShortVideo>() {
                    @Override
                    public LikeShortVideo call(LikeShortVideo video) {
                        LikeShortVideoHelper.deleteVideo(video);
                        LikeShortVideoHelper.deleteDownloadedFile(AppContext.getContext(), video);
                        return video;
                    }
                });
    }
}
