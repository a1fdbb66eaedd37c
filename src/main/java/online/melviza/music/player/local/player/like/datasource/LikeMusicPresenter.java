/*
 * Like-list repository for music tracks, with the same shape as the video data sources. unlike
 * removes a track from MusicLikeManager. loadLiked returns downloaded tracks from the database or
 * the manager's liked set. Both delete methods take a track off the download list through
 * MusicUtils and delete its file once subscribed.
 */
package online.melviza.music.player.local.player.like.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.MusicUtils;

public class LikeMusicPresenter implements LikeRepository<Music> {

    @Override
    public Observable<Music> deleteAsync(Music downloadable) {
        // Cold single-item stream: the track leaves the download list before its file is deleted,
        // then it is emitted unchanged.
        return Observable.just(downloadable)
                .map(new Func1<Music, Music>() {
                    @Override
                    public Music call(Music music) {
                        removeAndDeleteFile(music);
                        return music;
                    }

                    private void removeAndDeleteFile(Music music) {
                        MusicUtils.removeFromDownloadList(music);
                        MusicUtils.deleteMusicFile(AppContext.getContext(), music);
                    }
                });
    }

    @Override
    public Observable<List<Music>> loadLiked(boolean downloaded) {
        if (downloaded) {
            return MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder()
                    .where(MusicDao.Properties.Downloaded.eq(true)).rx().list();
        } else {
            // emit the whole liked set as a single item, not element by element
            return Observable.<Set<Music>>just(MusicLikeManager.getInstance().getAll())
                    .<List<Music>>map(musicSet -> {
                        // getAll runs when loadLiked is called; subscribeOn(io) moves only this
                        // copy to an io thread, and the list is delivered on the main thread.
                        return new ArrayList<>(musicSet);
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    @Override
    public void unlike(Music downloadable) {
        MusicLikeManager.getInstance().remove(downloadable);
    }

    @Override
    public Observable<Music> deleteAll(List<Music> downloadable) {
        // Deletes tracks one by one in list order, on the subscribing thread since no scheduler is
        // set; an exception ends the stream and the remaining tracks stay untouched.
        return Observable.from(downloadable)
                .onBackpressureBuffer()
                .map(new Func1<Music, Music>() {
                    @Override
                    public Music call(Music music) {
                        MusicUtils.removeFromDownloadList(music);
                        MusicUtils.deleteMusicFile(AppContext.getContext(), music);
                        return music;
                    }
                });
    }
}
