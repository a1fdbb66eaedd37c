package online.melviza.music.player.local.player.musicstore.presenter;

import f.l;

import java.util.ArrayList;
import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.message.MessageEvent;
import online.melviza.music.player.local.player.musicstore.library.ArtistVideoInteractor;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.search.interactor.MusicEntityStore;
import online.melviza.music.player.local.player.search.interactor.MusicStore;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Loads an artist's videos and saves chosen entries as Music.
 */
public class YouTubeVideoPresenterImpl implements YouTubeVideoContract.YouTubeVideoPresenter {
    private YouTubeVideoContract.YouTubeVideoView view;
    private ArtistVideoInteractor videoProvider;
    private MusicStore searchInteractor;

    public YouTubeVideoPresenterImpl(YouTubeVideoContract.YouTubeVideoView view, CloudArtist request) {
        this.view = view;
        videoProvider = new ArtistVideoInteractor(request);
    }

    @Override
    public void onDismiss() {
        loadYouTubeVideos();
    }

    public void loadYouTubeVideos() {
        videoProvider.loadMusics().b(f.g.a_2.c())
                .a(f.a.b.a_2.a())
                .a(new BaseObserver<List<YouTubeVideo>>() {
                    @Override
                    public void a(List<YouTubeVideo> onlineArtistItems) {
                        super.a(onlineArtistItems);
                        if (view != null) {
                            view.showYouTubeVideos(onlineArtistItems);
                        }
                    }

                    @Override
                    public void I_() {
                        super.I_();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        if (view != null)
                            view.hideLoading2();
                    }
                });
    }

    public void convertAndShowMusics(final int type, List<MusicEntity> sources) {
        // the list is emitted as a single item, not element by element
        f.f_2.<List<MusicEntity>>a(sources).c(new f.c.e_2<List<MusicEntity>, List<Music>>() {
            @Override
            public List<Music> call(List<MusicEntity> musicSources) {
                // Each entity is saved with false. loadMusic saves with true. A null or empty
                // input gives null, and the view is not called.
                if (musicSources != null && musicSources.size() > 0) {
                    List<Music> musics = new ArrayList<>();
                    for (MusicEntity source : musicSources) {
                        musics.add(getSearchInteractor().save(source, false));
                    }
                    return musics;
                }
                return null;
            }
        }).a(f.a.b.a_2.a()).b(f.g.a_2.c()).a(new BaseObserver<List<Music>>() {
            @Override
            public void a(List<Music> musics) {
                super.a(musics);
                if (view != null && musics != null && musics.size() > 0)
                    view.showMusics(type, musics);
            }
        });
    }


    public void loadMusic(final MusicEntity source, MessageEvent<Music> eventHandler) {
        f.f_2.a(new f.f_2.a_2<Music>() {
            @Override
            public void call(l<? super Music> subscriber) {
                // Saves a single entity with true and hands the result to the given handler.
                Music music = getSearchInteractor().save(source, true);
                subscriber.a(music);
                subscriber.I_();
            }
        }).b(f.g.a_2.c()).a(f.a.b.a_2.a())
                .a(eventHandler);
    }

    /**
     * This is the same interactor used for loading, so callers share its page state.
     */
    public PlayListSource<YouTubeVideo> getVideoSource() {
        return videoProvider;
    }

    /**
     * Records how many pages were loaded, in buckets. Page 1 or lower goes to the first bucket,
     * pages 2 to 3 to the middle one, and page 4 or higher to the last. For example, page 3 counts
     * as the middle bucket.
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
