/*
 * Reads, reorders and deletes custom and YouTube-type local playlists through the shared database
 * session. Queries run on the io scheduler and deliver on the main thread. Saving renumbers the
 * list by index and updates it in one transaction. The cloud order update is started from the
 * subscriber's onStart, before the background map has run.
 */
package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.util.MusicUtils;

public class PlayListRepository implements PlayListSource<PlayList>{

    @Override
    public Observable<List<PlayList>> loadPlayLists() {
        // Only CUSTOM and YOUTUBE types are returned, ordered by stored order and then by newest
        // creation time.
        return MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder()
                .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal())
                        , PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.YOUTUBE.ordinal()))
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime).rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public void savePlayListOrder(final List<PlayList> playLists) {
        Observable.just(playLists).map(new Func1<List<PlayList>, List<PlayList>>() {
            @Override
            public List<PlayList> call(List<PlayList> playLists) {
                // Index becomes order: [A,B] gets orders 0 and 1, overwriting whatever values the
                // drag adapter set.
                for (int i = 0; i < playLists.size(); i++) {
                    playLists.get(i).setPlayListOrder(i);
                }
                MusicLibraryHolder.getInstance().getSession().getPlayListDao().updateInTx(playLists);
                return playLists;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<List<PlayList>>() {
                    @Override
                    public void onStart() {
                        // Runs when the subscription starts, so the cloud request goes out with
                        // the list as it stands before the io-thread renumbering and local write.
                        PlaylistSync.updateCloudPlayListOrder(playLists)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber());
                        super.onStart();
                    }
                });
    }

    @Override
    public Observable<Void> deletePlayLists(List<PlayList> playLists) {
        // Returns MusicUtils' observable moved onto io for work and the main thread for results;
        // the caller must subscribe for the delete to run.
        return MusicUtils.deletePlayLists(playLists.toArray(new PlayList[playLists.size()]))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
