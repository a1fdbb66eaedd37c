/*
 * Pairs the online artist list screen with its presenter. The view shows a page of artists, shows
 * a load error flagged with whether the list was being replaced, and hides its loading indicator.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.data.CloudArtist;

public interface OnlinePlaylistContract {

    interface OnlinePlaylistView extends ValueCallback<OnlinePlaylistPresenter> {
        void showPlayLists(List<CloudArtist> onlineArtistAlbums);

        void showLoadError(boolean replace);

        void hideLoading2();
    }

    interface OnlinePlaylistPresenter extends Dismissible {
    }
}
