/*
 * Like-list data source for channel videos. unlike drops an item from LikeChannelVideoManager.
 * loadLiked reads either downloaded rows from the database or the manager's whole liked set. Both
 * delete methods pass each video to LikeChannelVideoHelper to delete it and its downloaded file.
 * The delete observables are cold, so nothing is deleted until they are subscribed; with no
 * scheduler set, the work runs on the subscribing thread.
 */
package online.melviza.music.player.local.player.like.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideoDao;
import online.melviza.music.player.local.player.like.download.LikeChannelVideoManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.LikeChannelVideoHelper;

public class ChannelLikeDataSource implements LikeDataSource<LikeChannelVideo> {
    @Override
    public Observable<LikeChannelVideo> deleteAsync(LikeChannelVideo downloadable) {
        // Wraps one video; on subscription the map deletes it and emits it unchanged.
        return Observable.just(downloadable)
                .map(new Func1<LikeChannelVideo, LikeChannelVideo>() {
                    @Override
                    public LikeChannelVideo call(LikeChannelVideo music) {
                        removeAndDeleteFile(music);
                        return music;
                    }

                    private void removeAndDeleteFile(LikeChannelVideo shortVideo) {
                        LikeChannelVideoHelper.deleteVideo(downloadable);
                        LikeChannelVideoHelper.deleteDownloadedFile(AppContext.getContext(), downloadable);
                    }
                });
    }

    @Override
    public void unlike(LikeChannelVideo downloadable) {
        LikeChannelVideoManager.getInstance().remove(downloadable);
    }

    @Override
    public Observable<List<LikeChannelVideo>> loadLiked(boolean downloaded) {
        if (downloaded) {
            // The downloaded branch queries the database for rows whose Downloaded flag is true,
            // not the manager's set.
            return MusicLibraryHolder.getInstance().getSession().getLikeChannelVideoDao().queryBuilder()
                    .where(LikeChannelVideoDao.Properties.Downloaded.eq(true)).rx().list();
        } else {
            // emit the whole liked set as a single item, not element by element
            return Observable.<Set<LikeChannelVideo>>just(LikeChannelVideoManager.getInstance().getAll())
                    .<List<LikeChannelVideo>>map(musicSet -> {
                        // getAll is read when loadLiked is called, not at subscription, because
                        // just takes its value eagerly; copying into an ArrayList keeps the set's
                        // iteration order.
                        return new ArrayList<>(musicSet);
                    });
        }
    }

    @Override
    public Observable<LikeChannelVideo> deleteAll(List<LikeChannelVideo> downloadable) {
        // Emits each video in list order; if a deletion throws, the stream ends with an error and
        // later videos are left in place. onBackpressureBuffer holds items a slow subscriber has
        // not yet requested.
        return Observable.from(downloadable)
                .onBackpressureBuffer()
                .map(new Func1<LikeChannelVideo, LikeChannelVideo>() {
                    @Override
                    public LikeChannelVideo call(LikeChannelVideo video) {
                        LikeChannelVideoHelper.deleteVideo(video);
                        LikeChannelVideoHelper.deleteDownloadedFile(AppContext.getContext(), video);
                        return video;
                    }
                });
    }
}
