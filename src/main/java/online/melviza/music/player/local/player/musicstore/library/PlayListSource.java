/*
 * Common load, reorder-save and delete operations for local and online playlists, all asynchronous
 * through RxJava.
 */
package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.data.IPlayList;

public interface PlayListSource<V extends IPlayList> {
    Observable<List<V>> loadPlayLists();
    void savePlayListOrder(List<V> playLists);
    Observable<Void> deletePlayLists(List<V> playLists);
}
