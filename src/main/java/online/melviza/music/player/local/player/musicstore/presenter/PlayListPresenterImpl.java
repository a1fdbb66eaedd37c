/*
 * Thin presenter that forwards loading, saving and deleting to the repository chosen at
 * construction, and keeps no state besides that repository.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.musicstore.library.OnlinePlayListRepository;
import online.melviza.music.player.local.player.musicstore.library.PlayListRepository;
import online.melviza.music.player.local.player.musicstore.library.PlayListSource;

/**
 * A local presenter uses PlayListRepository and any other uses OnlinePlayListRepository. The
 * choice is fixed at construction.
 */
public class PlayListPresenterImpl implements PlayListContract.PlayListPresenter<IPlayList> {
    private PlayListSource store;

    public PlayListPresenterImpl(boolean isLocal) {
        store = isLocal ? new PlayListRepository() : new OnlinePlayListRepository();
    }

    @Override
    public rx.Observable<List<IPlayList>> loadPlayLists() {
        return store.loadPlayLists();
    }

    @Override
    public void savePlayLists(List<IPlayList> lists) {
        store.savePlayListOrder(lists);
    }

    @Override
    public rx.Observable<Void> deletePlayLists(List<IPlayList> deleteSources) {
        return store.deletePlayLists(deleteSources);
    }

    @Override
    public void onDismiss() {

    }
}
