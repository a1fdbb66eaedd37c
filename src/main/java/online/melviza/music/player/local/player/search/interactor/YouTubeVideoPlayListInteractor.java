/*
 * Pages through the videos of one YouTube playlist, 50 per request, turning each playlist item
 * into a YouTubeVideo appended to the inherited items list. The Observable is created lazily, so
 * the request runs on the io scheduler only when subscribed, and results arrive on the main
 * thread. pageToken carries the next-page token across calls, and isRefreshNeeded reports whether
 * it is still non-null. Once the API returns no next token, each later load emits null. Calls must
 * not overlap, since each reads and then replaces the shared token.
 */
package online.melviza.music.player.local.player.search.interactor;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YouTubeVideoPlayListInteractor extends BaseSearchInteractor<IOnlinePlayList, YouTubeVideo> {
    private YouTube youTubeClient;
    /**
     * Holds its starting value for the first request and becomes null after the last page.
     */
    private String pageToken = "";

    public YouTubeVideoPlayListInteractor(IOnlinePlayList iPlayList) {
        super(iPlayList);
        youTubeClient = YouTubeServiceFactory.createYouTubeService();
    }

    @Override
    public boolean isRefreshNeeded() {
        return pageToken != null;
    }

    @Override
    public String getPlayingListId() {
        return data.getPlayingListId();
    }

    @Override
    public Observable<List<YouTubeVideo>> loadMusics() {
        return Observable.create(new Observable.OnSubscribe<List<YouTubeVideo>>() {
            @Override
            public void call(Subscriber<? super List<YouTubeVideo>> subscriber) {
                try {
                    // With no playlist or an exhausted token, the call emits null and completes
                    // without any network call.
                    if (data != null && pageToken != null) {
                        YouTube.PlaylistItems.List search = youTubeClient.playlistItems().list("snippet");
                        search.setKey(DataManager.getYoutubeApiKey());
                        search.setMaxResults(50L);
                        search.setPlaylistId(data.getOnlineAddress());
                        search.setPageToken(pageToken);
                        PlaylistItemListResponse response = search.execute();
                        // Stored right after the response arrives, before the items are processed.
                        pageToken = response.getNextPageToken();
                        // OnlineArtistAlbum data keeps its own count. Other playlists get
                        // totalResults, which counts the whole playlist, not just this page.
                        if (!(data instanceof OnlineArtistAlbum)) {
                            data.setMusicCount(response.getPageInfo().getTotalResults());
                        }
                        List<PlaylistItem> playListItemList = response.getItems();
                        List<YouTubeVideo> result = new ArrayList<>();
                        for (PlaylistItem playlistItem : playListItemList) {
                            YouTubeVideo youTubeVideo = new YouTubeVideo();
                            youTubeVideo.setSimpleTitle(playlistItem.getSnippet().getTitle());
                            ThumbnailDetails thumbnails = playlistItem.getSnippet().getThumbnails();
                            if (thumbnails != null) {
                                // The small thumbnail comes from the default size. The large one
                                // prefers maxres, then high, then standard, and stays unset if
                                // none of them is present.
                                if (thumbnails.getDefault() != null) {
                                    youTubeVideo.setThumbnailUrl(thumbnails.getDefault().getUrl());
                                }
                                if (thumbnails.getMaxres() != null) {
                                    youTubeVideo.setThumbnailLargeUrl(thumbnails.getMaxres().getUrl());
                                } else if (thumbnails.getHigh() != null) {
                                    youTubeVideo.setThumbnailLargeUrl(thumbnails.getHigh().getUrl());
                                } else if (thumbnails.getStandard() != null) {
                                    youTubeVideo.setThumbnailLargeUrl(thumbnails.getStandard().getUrl());
                                }
                            }
                            // The video id is taken from the snippet's resourceId, which names the
                            // video itself rather than the playlist item.
                            youTubeVideo.setVideoId(playlistItem.getSnippet().getResourceId().getVideoId());
                            youTubeVideo.setDuration(100L);
                            result.add(youTubeVideo);
                        }
                        // items grows on the io thread before the page is emitted, so after two
                        // full loads it holds 100 videos.
                        items.addAll(result);
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    // An IOException while building or executing the request goes to onError, and
                    // pageToken keeps its previous value.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
