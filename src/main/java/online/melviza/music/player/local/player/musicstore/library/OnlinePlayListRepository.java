/*
 * Reads, reorders and deletes online playlists other than YouTube imports. Loads query on the io
 * scheduler and deliver results on the main thread. Saving renumbers the given list by index,
 * writes it in one transaction and, once the local write has emitted, pushes the new order to the
 * cloud. Deletion goes through MusicUtils and maps each deleted item to null, so subscribers see
 * only emission and completion.
 */
package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.util.MusicUtils;

public class OnlinePlayListRepository implements PlayListSource<OnlinePlayList>{

    @Override
    public Observable<List<OnlinePlayList>> loadPlayLists() {
        // Ordered by stored order first, then newest creation time, so lists with equal order show
        // newest first.
        return MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao().queryBuilder()
                .where(OnlinePlayListDao.Properties.OnlinePlayListType.notEq(OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT.ordinal()))
                .orderAsc(OnlinePlayListDao.Properties.OnlinePlayListOrder)
                .orderDesc(OnlinePlayListDao.Properties.CreateTime).rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Fire-and-forget: nothing is returned, and callers can't tell when or whether the save or the
     * cloud update finished.
     */
    @Override
    public void savePlayListOrder(List<OnlinePlayList> playLists) {
        Observable.just(playLists).map(new Func1<List<OnlinePlayList>, List<OnlinePlayList>>() {
            @Override
            public List<OnlinePlayList> call(List<OnlinePlayList> playLists) {
                // The list's current index becomes each playlist's order, so [X,Y,Z] is stored as
                // 0,1,2.
                for (int i = 0; i < playLists.size(); i++) {
                    playLists.get(i).setPlayListOrder(i);
                }
                MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao().updateInTx(playLists);
                return playLists;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<List<OnlinePlayList>>() {

                    @Override
                    public void onNext(List<OnlinePlayList> playLists) {
                        super.onNext(playLists);
                        // The cloud update starts only after the local transaction has emitted,
                        // and it receives the renumbered list.
                        PlaylistSync.updateCloudOnlinePlayListOrder(playLists)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber());
                    }
                });
    }

    @Override
    public Observable<Void> deletePlayLists(List<OnlinePlayList> playLists) {

        // Each deleted playlist is turned into a null Void, so the caller can count emissions but
        // gets no data.
        return MusicUtils.deleteOnlinePlayLists(playLists.toArray(new OnlinePlayList[playLists.size()]))
                .map(new Func1<OnlinePlayList, Void>() {
                    @Override
                    public Void call(OnlinePlayList onlinePlayLists) {
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
