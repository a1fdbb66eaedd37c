/*
 * Connects a VideoDownloadStore to the list view. Loads run the store's stream on the io scheduler
 * and show the result on the main thread, while deletions go straight to the store. Every load
 * subscription is kept so that unsubscribe can cancel them together.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import rx.Subscription;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.musicstore.library.VideoDownloadStore;

public class ListVideoPresenterImpl implements ListVideoContract.ListVideoPresenter {
    private VideoDownloadStore store;
    private ListVideoContract.ListVideoView view;
    /**
     * clear() unsubscribes the held subscriptions but leaves the composite usable, so loads made
     * after unsubscribe still work.
     */
    private rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();

    public ListVideoPresenterImpl(VideoDownloadStore store, ListVideoContract.ListVideoView view) {
        this.store = store;
        this.view = view;
        // The view gets its presenter during construction, so the view must already be able to
        // accept it.
        view.setPresenter(this);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void loadVideos() {
        // Each call adds a new subscription, so refreshVideos and repeated loads pile up in the
        // composite until it is cleared.
        Subscription disposable = store.loadVideos().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ListVideo>>() {
            @Override
            public void onNext(List<ListVideo> listVideos) {
                super.onNext(listVideos);
                if (view != null) {
                    view.showVideos(listVideos);
                }
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void refreshVideos() {
        loadVideos();
    }

    /**
     * Runs synchronously on the calling thread rather than through Rx, and the list is not
     * reloaded here afterwards.
     */
    @Override
    public void deleteVideo(ListVideo video) {
        store.deleteVideo(video);
    }

    @Override
    public void deleteVideos(List<ListVideo> videos) {
        store.deleteVideos(videos);
    }
}
