package online.melviza.music.player.local.player.musicstore.library;

import java.util.List;

import f.f_2;
import online.melviza.music.player.local.player.data.IPlayList;

/**
 * Load, reorder and delete for one playlist type; savePlayListOrder returns nothing to observe.
 */
public interface PlayListSource<V extends IPlayList> {
    f_2<List<V>> loadPlayLists();
    void savePlayListOrder(List<V> playLists);
    f_2<Void> deletePlayLists(List<V> playLists);
}
