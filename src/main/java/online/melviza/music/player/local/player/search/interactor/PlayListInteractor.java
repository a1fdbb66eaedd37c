/*
 * Combines paged loading of IPlayList items, favorite toggling and a search over saved PlayList
 * rows into one interactor contract.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import rx.Observable;

public interface PlayListInteractor extends ListSource<IPlayList>, FavoriteInteractor {
   Observable<List<PlayList>> searchPlayLists(String queryTemp);
}
