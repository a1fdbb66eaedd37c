/*
 * Stores liked channel videos through the LikeChannelVideoDao, fetching a session from
 * MusicLibraryHolder on every call and returning RxJava Observables. The exists method is also an
 * insert-if-absent. It emits true after adding a new row and false when a row with the same video
 * id is already stored. It emits true without touching the database when wifi-only downloading is
 * on and the reported network type is 4. The delete method keeps the row, clearing only the stored
 * local path before updating it.
 */
package online.melviza.music.player.local.player.like.download;

import rx.Observable;
import rx.Subscriber;

import free.music.offline.business.video.StreamMetaData;

import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.dao.entity.LikeChannelVideoDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.NetworkUtils;

public class LikeChannelVideoRepository implements EntityStore<LikeChannelVideo> {
    @Override
    public Observable<LikeChannelVideo> save(LikeChannelVideo entity) {
        // Writes through update rather than insert, so it changes the entity's existing row; new
        // rows are created only in exists.
        return MusicLibraryHolder.getInstance()
                .acquireSession(false)
                .getLikeChannelVideoDao()
                .rx()
                .update(entity);
    }

    @Override
    public Observable<List<LikeChannelVideo>> getAll() {
        return MusicLibraryHolder.getInstance()
                .acquireSession(false)
                .getLikeChannelVideoDao()
                .queryBuilder()
                .rx()
                .list();
    }

    @Override
    public Observable<Boolean> exists(final LikeChannelVideo video) {

        // The network is read when exists is called, not when the Observable is subscribed, so a
        // later subscription reuses this reading.
        final int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
        // With wifi-only downloading on and network type 4, true is emitted at once and nothing is
        // queried or inserted.
        if (DataManager.isWifiDownloadOnly() && networkType == 4) {
            return Observable.just((Boolean.TRUE));
        }

        // The query and insert run each time the Observable is subscribed. Subscribing twice to a
        // video not yet stored emits true and inserts it on the first run, then finds that row and
        // emits false on the second.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LikeChannelVideoDao likeChannelVideoDao = MusicLibraryHolder.getInstance().acquireSession(false).getLikeChannelVideoDao();
                List<LikeChannelVideo> channelVideos = likeChannelVideoDao.queryBuilder()
                        .where(LikeChannelVideoDao.Properties.VideoId.eq(video.getVideoId()))
                        .list();
                // One or more rows with this video id gives false; zero rows inserts the video and
                // gives true.
                if(channelVideos !=null && channelVideos.size() > 0) {
                    subscriber.onNext(false);
                } else {
                    likeChannelVideoDao.insert(video);
                    subscriber.onNext(true);
                }

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<LikeChannelVideo> delete(LikeChannelVideo entity) {
        // A null entity, or one without metadata, emits a single null item instead of an error.
        if (entity == null) {
            return Observable.just((LikeChannelVideo) null);
        }

        StreamMetaData metaData = entity.getStreamMetaData();
        if (metaData == null) {
            return Observable.just((LikeChannelVideo) null);
        }
        // Clears the path on the caller's own metadata object in memory; only the update below
        // persists that change.
        metaData.setLocalPath(null);

        return MusicLibraryHolder.getInstance()
                .acquireSession(false)
                .getLikeChannelVideoDao()
                .rx()
                .update(entity);
    }
}
