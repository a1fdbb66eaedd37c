/*
 * Searches YouTube videos by passing every loadVideos call to a YouTubeSearchInteractor with io
 * and main-thread scheduling added. Its other behaviour comes from DatabaseMusicSearchInteractor.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YouTubeVideoInteractor extends DatabaseMusicSearchInteractor<YouTubeVideo> {

    private ListSource<YouTubeVideo> delegate = new YouTubeSearchInteractor("");

    @Override
    public Observable<List<YouTubeVideo>> loadVideos(boolean loadNext, String queryTerm) {
        return delegate.loadVideos(loadNext, queryTerm).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
