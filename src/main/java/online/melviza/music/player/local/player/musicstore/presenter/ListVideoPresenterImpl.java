package online.melviza.music.player.local.player.musicstore.presenter;

import f.m;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.musicstore.library.VideoDownloadStore;

/**
 * Loads the downloaded video list and passes deletions on to the store.
 */
public class ListVideoPresenterImpl implements ListVideoContract.ListVideoPresenter {
    private VideoDownloadStore store;
    private ListVideoContract.ListVideoView view;
    private f.h.b_2 disposables = new f.h.b_2();

    public ListVideoPresenterImpl(VideoDownloadStore store, ListVideoContract.ListVideoView view) {
        // Both fields are assigned before accept, so anything the view calls back during accept
        // sees them set.
        this.store = store;
        this.view = view;
        view.accept(this);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void unsubscribe() {
        disposables.c();
    }

    @Override
    public void loadVideos() {
        // Every call adds another subscription to disposables, and unsubscribe drops all of them
        // together.
        m disposable = store.loadVideos().b(f.g.a_2.c()).a(f.a.b.a_2.a()).a(new BaseObserver<List<ListVideo>>() {
            @Override
            public void a(List<ListVideo> listVideos) {
                super.a(listVideos);
                if (view != null) {
                    view.showVideos(listVideos);
                }
            }
        });
        disposables.a(disposable);
    }

    @Override
    public void refreshVideos() {
        loadVideos();
    }

    @Override
    public void deleteVideo(ListVideo video) {
        store.deleteVideo(video);
    }

    @Override
    public void deleteVideos(List<ListVideo> videos) {
        store.deleteVideos(videos);
    }
}
