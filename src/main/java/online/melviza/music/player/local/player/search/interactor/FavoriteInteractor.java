/*
 * Contract for flipping a playlist between favorited and not favorited.
 */
package online.melviza.music.player.local.player.search.interactor;

import online.melviza.music.player.local.player.data.IOnlinePlayList;

public interface FavoriteInteractor {
    void toggleFavorite(IOnlinePlayList playList);
}
