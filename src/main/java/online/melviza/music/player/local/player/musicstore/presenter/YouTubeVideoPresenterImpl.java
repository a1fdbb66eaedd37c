/*
 * Loads an artist's YouTube videos through ArtistVideoInteractor and turns search results into
 * stored Music items for the view. Loads and saves run on the io scheduler and reach the view on
 * the main thread. The same interactor is exposed as a paged video source, so its page count,
 * which feeds the load-more analytics bucket, reflects loads made through either path. All music
 * saves go through one MusicStore created on first use.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.musicstore.library.ArtistVideoInteractor;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.util.AppContext;

public class YouTubeVideoPresenterImpl implements YouTubeVideoContract.YouTubeVideoPresenter {
    private YouTubeVideoContract.YouTubeVideoView view;
    private ArtistVideoInteractor videoProvider;
    /**
     * Created on first use by getSearchInteractor and then reused for every save.
     */
    private MusicStore searchInteractor;

    public YouTubeVideoPresenterImpl(YouTubeVideoContract.YouTubeVideoView view, CloudArtist request) {
        this.view = view;
        videoProvider = new ArtistVideoInteractor(request);
    }

    @Override
    public void onDismiss() {
        // Dismissal runs the video load again.
        loadYouTubeVideos();
    }

    public void loadYouTubeVideos() {
        // Success ends with hideLoading from onCompleted, while failure calls hideLoading2
        // instead, since Rx delivers either onCompleted or onError, never both.
        videoProvider.loadMusics().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<YouTubeVideo>>() {
                    @Override
                    public void onNext(List<YouTubeVideo> onlineArtistItems) {
                        super.onNext(onlineArtistItems);
                        if (view != null) {
                            view.showYouTubeVideos(onlineArtistItems);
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
                        if (view != null)
                            view.hideLoading2();
                    }
                });
    }

    /**
     * Saves each entity in input order, passing false as the second save argument (loadMusic
     * passes true), and shows the results under the given type. A null or empty input maps to
     * null, so the view is not called.
     */
    public void convertAndShowMusics(final int type, List<MusicEntity> sources) {
        // the list is emitted as a single item, not element by element
        rx.Observable.<List<MusicEntity>>just(sources).map(new rx.functions.Func1<List<MusicEntity>, List<Music>>() {
            @Override
            public List<Music> call(List<MusicEntity> musicSources) {
                if (musicSources != null && musicSources.size() > 0) {
                    List<Music> musics = new ArrayList<>();
                    for (MusicEntity source : musicSources) {
                        musics.add(getSearchInteractor().save(source, false));
                    }
                    return musics;
                }
                return null;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                if (view != null && musics != null && musics.size() > 0)
                    view.showMusics(type, musics);
            }
        });
    }


    /**
     * Saves one entity on io, passing true as the second save argument, and hands the resulting
     * Music to the given handler on the main thread. The handler acts as the subscriber, so it
     * also receives completion or any error from the save.
     */
    public void loadMusic(final MusicEntity source, MessageEvent<Music> eventHandler) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Music>() {
            @Override
            public void call(Subscriber<? super Music> subscriber) {
                Music music = getSearchInteractor().save(source, true);
                subscriber.onNext(music);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(eventHandler);
    }

    /**
     * Returns the same instance this presenter loads from, so the caller shares its paging state.
     */
    public PlayListSource<YouTubeVideo> getVideoSource() {
        return videoProvider;
    }

    /**
     * Buckets the interactor's current page for analytics: page 1 or less gives the first label,
     * pages 2 and 3 the second, and 4 or more the third. Example: page 3 falls in the second
     * bucket.
     */
    public void showLoadMoreTip() {
        int page = videoProvider.getPage();
        String label;
        if (page <= 1) {
            label = "0次";
        } else if (page <= 3) {
            label = "1-2次";
        } else {
            label = "3次以上";
        }
        AnalyticsHelper.trackKeyValue(AppContext.getContext(), "在线艺术家加载更多次数", "点击入口", label);
    }

    private MusicStore getSearchInteractor() {
        if (searchInteractor == null) {
            searchInteractor = MusicEntityStore.create();
        }
        return searchInteractor;
    }
}
