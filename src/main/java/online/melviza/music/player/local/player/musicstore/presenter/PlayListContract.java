/*
 * Presenter contract for playlists of any IPlayList type: load them as a stream, save a given
 * list, and delete a group of them as a stream.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.data.IPlayList;

public interface PlayListContract {

    interface PlayListPresenter<V extends IPlayList> extends Dismissible {
        rx.Observable<List<V>> loadPlayLists();

        void savePlayLists(List<V> playLists);

        rx.Observable<Void> deletePlayLists(List<V> deleteSources);
    }
}
