/*
 * Pages through an artist's online albums, twenty per request, and hands each page to the view on
 * the main thread. The page counter is kept across calls, so each non-empty load makes the next
 * call fetch the following page. onDismiss simply triggers another load. Favorites are toggled
 * through an interactor that is created on first use.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractor;
import online.melviza.music.player.local.player.search.interactor.FavoriteInteractorImpl;

public class ArtistAlbumPresenterImpl implements ArtistAlbumContract.ArtistAlbumPresenter {

    private Context context;
    private ArtistAlbumContract.ArtistAlbumView view;
    private CloudArtist request;
    /**
     * Next page to request, starting at 1; advanced only after a non-empty page arrives.
     */
    private int page = 1;
    private FavoriteInteractor searchInteractor;

    public ArtistAlbumPresenterImpl(Context context, ArtistAlbumContract.ArtistAlbumView view, CloudArtist request) {
        this.context = context;
        this.view = view;
        this.request = request;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. Example: page 1 returns 20
     * albums, so page becomes 2 and the next call asks for page 2; an empty or null page leaves
     * the counter alone, so a repeat call asks for the same page again.
     */
    public void loadAlbums() {
        ServiceFactory.getCachedFreeService(context)
                .getArtistAlbums(request.getArtistId(), page, 20)
                .map(new rx.functions.Func1<BaseResponse<ArrayList<OnlineArtistAlbum>>, List<OnlineArtistAlbum>>() {
                    @Override
                    public List<OnlineArtistAlbum> call(BaseResponse<ArrayList<OnlineArtistAlbum>> onlineArtistAlbumResponse) {
                        // Unwraps the response payload with no checks, so a null payload reaches
                        // onNext and the view as null.
                        return onlineArtistAlbumResponse.getData();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<OnlineArtistAlbum>>() {
            @Override
            public void onNext(List<OnlineArtistAlbum> onlineArtistAlbums) {
                super.onNext(onlineArtistAlbums);
                if (onlineArtistAlbums != null && onlineArtistAlbums.size() > 0)
                    page++;
                if (view != null) {
                    view.showAlbums(onlineArtistAlbums);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors go only to showError; hideLoading runs from onCompleted, which Rx does
                // not deliver after an error.
                if (view != null)
                    view.showError();
            }
        });
    }

    /**
     * Toggles rather than adds, so calling it twice for the same item reverses the first call.
     */
    public void addToPlayList(IOnlinePlayList music) {
        getSearchInteractor().toggleFavorite(music);
    }

    @Override
    public void onDismiss() {
        loadAlbums();
    }

    private FavoriteInteractor getSearchInteractor() {
        if (searchInteractor == null) {
            searchInteractor = new FavoriteInteractorImpl();
        }
        return searchInteractor;
    }

}
