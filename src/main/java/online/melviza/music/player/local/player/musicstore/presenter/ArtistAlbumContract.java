/*
 * Pairs the artist-album screen with its presenter. The view receives the presenter through
 * ValueCallback and can show albums, show an error or hide loading, while the presenter only needs
 * a dismiss callback.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;

public interface ArtistAlbumContract {

    interface ArtistAlbumView extends ValueCallback<ArtistAlbumPresenter> {
        void showAlbums(List<OnlineArtistAlbum> albums);

        void showError();

        void hideLoading();
    }

    interface ArtistAlbumPresenter extends Dismissible {
    }
}
