/*
 * Pages through online artists twenty at a time and hands each page to the view. The mapping step
 * advances the page counter on a non-empty page and clears hasMore on an empty or missing one, so
 * callers can stop asking once isHasMore returns false. The replace flag only tells the view, on
 * error, whether the failed load was meant to replace the list.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.net.ServiceFactory;

public class OnlinePlaylistPresenterImpl implements OnlinePlaylistContract.OnlinePlaylistPresenter {
    private Context context;
    private OnlinePlaylistContract.OnlinePlaylistView view;
    private int page = 1;
    /**
     * Starts true and is only ever set to false in this class.
     */
    private boolean hasMore = true;

    public OnlinePlaylistPresenterImpl(Context context, OnlinePlaylistContract.OnlinePlaylistView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPlayLists(final boolean replace) {
        ServiceFactory.getCachedFreeService(context)
                .getArtists(page, 20)
                .map(new rx.functions.Func1<BaseResponse<ArrayList<CloudArtist>>, List<CloudArtist>>() {
                    @Override
                    public List<CloudArtist> call(BaseResponse<ArrayList<CloudArtist>> res) {
                        // Runs on the io thread. Example: page 1 with 20 artists moves page to 2
                        // and emits them; a later empty page sets hasMore to false and emits null,
                        // which the view then receives.
                        if (res != null && res.getData() != null && res.getData().size() > 0) {
                            page++;
                            return res.getData();
                        } else {
                            hasMore = false;
                            return null;
                        }
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<CloudArtist>>() {
            @Override
            public void onNext(List<CloudArtist> onlineArtistAlbums) {
                super.onNext(onlineArtistAlbums);
                if (view != null) {
                    view.showPlayLists(onlineArtistAlbums);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (view != null) {
                    view.hideLoading2();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null)
                    view.showLoadError(replace);
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public void onDismiss() {
        // Reloads from the current page with replace set, so an error is reported as a replacing
        // load.
        loadPlayLists(true);
    }
}
