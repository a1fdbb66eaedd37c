/*
 * Base for playlist search interactors that adds a search over saved PlayList rows to the favorite
 * toggling inherited from FavoriteInteractorImpl. It is left abstract so subclasses supply the
 * remaining PlayListInteractor methods. The PlayList DAO is fetched after the parent constructor
 * has set up the online playlist DAO.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class LocalPlayListInteractor2 extends FavoriteInteractorImpl implements
        PlayListInteractor {
    protected PlayListDao playListDao;

    public LocalPlayListInteractor2() {
        playListDao = MusicLibraryHolder.getInstance().acquireSession(false).getPlayListDao();
    }

    @Override
    public Observable<List<PlayList>> searchPlayLists(final String queryTemp) {
        // Loads every PlayList row and filters in memory with PlayList.contain, so the cost grows
        // with the table size. An empty table yields an empty list, not null, delivered on the
        // main thread.
        return playListDao.queryBuilder()
                .rx().list()
                .flatMap(new Func1<List<PlayList>, Observable<List<PlayList>>>() {
                    @Override
                    public Observable<List<PlayList>> call(List<PlayList> playLists) {
                        List<PlayList> result = new ArrayList<>();
                        for (PlayList playList : playLists) {
                            if (playList.contain(queryTemp)) {
                                result.add(playList);
                            }
                        }
                        return Observable.just(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
