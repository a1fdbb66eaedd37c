/*
 * Loads the videos of a stored playlist from the YouTube Data API. loadMusics sends the playlist's
 * video ids text in one videos.list request and turns each returned video into a YouTubeVideo.
 * Results are both appended to items and emitted, with the request on the io scheduler and
 * delivery on the main thread. The nextPageToken from the reply, together with items, decides what
 * isRefreshNeeded reports.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;

public class YouTubePlaylistInteractor extends BaseSearchInteractor<PlayListData, YouTubeVideo> {

    private YouTube youTubeClient;
    private String playListId;
    /**
     * Starts empty rather than null so a new instance reports that a load is needed.
     */
    private String nextPageToken = "";

    public YouTubePlaylistInteractor(PlayListData data) {
        super(data);
        youTubeClient = YouTubeServiceFactory.createYouTubeService();
    }

    @Override
    public boolean isRefreshNeeded() {
        // One request loads the whole list, so nothing is left once videos are held (also from the cache).
        return nextPageToken != null && items.isEmpty();
    }

    @Override
    public String getPlayingListId() {
        // Taken from data on the first call and cached; it stays null while data is null, so a
        // later call tries again.
        if (playListId == null) {
            if (data != null) {
                playListId = data.getPlayingListId();
            }
        }
        return playListId;
    }

    @Override
    public Observable<List<YouTubeVideo>> loadMusics() {
        // A null data or an empty ids text is filtered out, so the stream completes with no list
        // and no request is made.
        return Observable.just(data != null ? data.getVideoIdsText() : "").filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String trackId) {
                return !TextUtils.isEmpty(trackId);
            }
        }).map(new Func1<String, List<YouTubeVideo>>() {
            @Override
            public List<YouTubeVideo> call(String o) {
                try {
                    // Only the snippet part is requested, with up to 50 results.
                    YouTube.Videos.List listVideosRequest = youTubeClient.videos().list("snippet");
                    listVideosRequest.setId(o);
                    listVideosRequest.setMaxResults(50L);
                    listVideosRequest.setKey(DataManager.getYoutubeApiKey());

                    VideoListResponse listResponse = listVideosRequest.execute();
                    // Only read by isRefreshNeeded.
                    nextPageToken = listResponse.getNextPageToken();
                    List<Video> videoList = listResponse.getItems();
                    YouTubeVideo video;
                    List<YouTubeVideo> youTubeVideos = new ArrayList<YouTubeVideo>();
                    for (Video searchResult : videoList) {
                        video = new YouTubeVideo();
                        video.setSimpleTitle(searchResult.getSnippet().getTitle());

                        ThumbnailDetails thumbnail = searchResult.getSnippet().getThumbnails();
                        // The large thumbnail prefers maxres, then high, then standard; with none
                        // of these it stays unset.
                        if (thumbnail != null) {
                            if (thumbnail.getDefault() != null) {
                                String defaultUrl = thumbnail.getDefault().getUrl();
                                video.setThumbnailUrl(defaultUrl);
                            }
                            if (thumbnail.getMaxres() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getMaxres().getUrl());
                            } else if (thumbnail.getHigh() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getHigh().getUrl());
                            } else if (thumbnail.getStandard() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getStandard().getUrl());
                            }
                            video.setVideoId(searchResult.getId());
                            video.setDuration(100L);
                            youTubeVideos.add(video);
                        }
                    }

                    // Appended to the shared items list that getMusics returns.
                    items.addAll(youTubeVideos);
                    return youTubeVideos;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the stream ends with an error.
                    throw rx.exceptions.Exceptions.propagate(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
