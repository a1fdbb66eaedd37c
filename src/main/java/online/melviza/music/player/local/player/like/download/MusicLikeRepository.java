/*
 * Stores downloaded music through the Music and playlist DAOs, treating the playlist of type
 * DOWNLOAD as the record of queued tracks. The getAll method resolves that playlist and stores its
 * playing-list id in the static playingListId. It then emits every Music flagged as downloaded
 * rather than the playlist's own tracks. The exists method adds the track to that playlist through
 * a PlayMusicTable row when it is absent. The delete method resets the path and the downloaded
 * flag and updates the row.
 */
package online.melviza.music.player.local.player.like.download;

import rx.Observable;
import rx.functions.Func1;

import free.music.offline.business.video.StreamMetaData;

import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.NetworkUtils;

public class MusicLikeRepository implements EntityStore<Music> {
    /**
     * Set by getAll each time the DOWNLOAD playlist is resolved, and null until getAll first
     * emits.
     */
    public static String playingListId;

    @Override
    public Observable<Music> save(Music entity) {
        return MusicLibraryHolder.getInstance().acquireSession(false).getMusicDao().rx().update(entity);
    }

    @Override
    public Observable<List<Music>> getAll() {
        // Looks up the single playlist whose type column equals the DOWNLOAD ordinal, then reads
        // its tracks.
        return MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).rx().unique()
                .map(new Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList playList) {
                        playingListId = playList.getPlayingListId();
                        return playList.getMusics();
                    }
                }).map(new Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        return MusicLibraryHolder.getInstance().getSession().getMusicDao().queryBuilder().where(MusicDao.Properties.Downloaded.eq(true)).list();
                    }
                });
    }

    @Override
    public Observable<Boolean> exists(final Music music) {
        final DaoSession session = MusicLibraryHolder.getInstance().acquireSession(false);

        // The playlist lookup comes first, and the network check and insert run inside the map for
        // each emission.
        return session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).rx().unique()
                .map(new Func1<PlayList, Boolean>() {
                    @Override
                    public Boolean call(PlayList list) {
                        final int networkType = NetworkUtils.getNetworkType(AppContext.getContext());
                        // Unlike the video repositories, the network is checked when the playlist
                        // is emitted. True is then returned before membership is checked, so no
                        // row is added.
                        if (DataManager.isWifiDownloadOnly() && networkType == 4) {
                            return Boolean.TRUE;
                        }

                        // A track already in the playlist gives false. Otherwise a join row
                        // linking the playlist id to the music id is inserted and true is
                        // returned.
                        if (!list.getMusics().contains(music)) {
                            // Only the playlist id, the current time and the music id carry data;
                            // the remaining fields are null or 0.
                            PlayMusicTable playMusicTable = new PlayMusicTable(null, list.getPlayListId(), 0L, System.currentTimeMillis(), music.getMusicId(), 0L, 0L);
                            session.getPlayMusicTableDao().insert(playMusicTable);
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    }
                });
    }

    @Override
    public Observable<Music> delete(Music entity) {
        // A null entity or missing metadata emits one null item instead of an error.
        if (entity == null) {
            return Observable.just((Music) null);
        }

        StreamMetaData metaData = entity.getStreamMetaData();
        if (metaData == null) {
            return Observable.just((Music) null);
        }
        // The stored local path is cleared and the downloaded flag reset, then persisted by
        // update. No file is touched here.
        metaData.setLocalPath(null);
        entity.setDownloaded(false);

        return MusicLibraryHolder.getInstance().acquireSession(false).getMusicDao().rx().update(entity);
    }
}
