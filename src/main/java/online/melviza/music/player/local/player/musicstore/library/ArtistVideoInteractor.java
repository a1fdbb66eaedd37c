/*
 * Pages through an artist's songs for search results. The cached free service returns a page of
 * video ids, which fetchVideos resolves into titles and thumbnails with a blocking YouTube Data
 * API videos.list call. A non-empty page advances the page counter and appends the videos to the
 * inherited items list. An empty page clears hasMore, which isRefreshNeeded reports back to the
 * caller.
 */
package online.melviza.music.player.local.player.musicstore.library;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import online.melviza.music.player.local.player.search.interactor.BaseSearchInteractor;
import online.melviza.music.player.local.player.util.AppContext;

public class ArtistVideoInteractor extends BaseSearchInteractor<CloudArtist, YouTubeVideo> {

    private YouTube youTube;

    /**
     * The next page to request. It starts at 1 and advances only after a non-empty response, so a
     * failed or empty load asks for the same page again.
     */
    private int page = 1;

    /**
     * Cleared on the first empty or missing response and never set back, which ends paging for
     * this instance.
     */
    private boolean hasMore = true;


    public ArtistVideoInteractor(CloudArtist artist) {
        super(artist);
        youTube = YouTubeServiceFactory.createYouTubeService();
    }

    @Override
    public boolean isRefreshNeeded() {
        return hasMore;
    }

    @Override
    public String getPlayingListId() {
        // Prefixes the artist id so online artist lists get their own playing-list ids.
        return "ONLINE_ARTIST_" + data.getArtistId();
    }

    @Override
    public Observable<List<YouTubeVideo>> loadMusics() {

        // Requests 20 ids per page; the map runs on whatever thread delivers the response, and the
        // YouTube call inside it blocks that thread.
        return ServiceFactory.getCachedFreeService(AppContext.getContext()).getArtistSongs(data.getArtistId(), page, 20).map(new Func1<BaseResponse<ArrayList<String>>, List<YouTubeVideo>>() {
            @Override
            public List<YouTubeVideo> call(final BaseResponse<ArrayList<String>> response) {
                // A null response, null data or empty page all end paging and emit null rather
                // than an empty list.
                if (response == null || response.getData() == null || response.getData().size() <= 0) {
                    hasMore = false;
                    return null;
                }
                // The page counter moves forward before the ids are resolved, so a failure while
                // fetching videos still skips to the next page.
                page++;
                return fetchVideos(response.getData());
            }
        });
    }

    public int getPage() {
        return page;
    }


    /**
     * Returns null for empty input, an empty id string or any exception. Otherwise it returns only
     * the videos it built, which are also appended to items.
     */
    private List<YouTubeVideo> fetchVideos(List<String> videoList) {
        try {
            if (videoList != null && videoList.size() > 0) {
                String idList = joinIds(videoList);
                if (TextUtils.isEmpty(idList)) {
                    return null;
                }
                // Asks only for the snippet part, which carries the title and thumbnails used
                // below.
                YouTube.Videos.List request = youTube.videos().list("snippet");
                request.setId(idList);
                request.setMaxResults(50L);
                String key = DataManager.getYoutubeApiKey();
                request.setKey(key);
                List<Video> vs = request.execute().getItems();
                List<YouTubeVideo> videos = new ArrayList<>();
                for (Video video : vs) {
                    YouTubeVideo v = new YouTubeVideo();
                    v.setSimpleTitle(video.getSnippet().getTitle());
                    ThumbnailDetails thumbnails = video.getSnippet().getThumbnails();
                    // A video without thumbnails is skipped entirely, so the result can be shorter
                    // than the id list.
                    if (thumbnails == null) {
                        continue;
                    }
                    if (thumbnails.getDefault() != null) {
                        v.setThumbnailUrl(thumbnails.getDefault().getUrl());
                    }
                    // The large thumbnail prefers maxres, then high, then standard; if none exist,
                    // it stays unset.
                    if (thumbnails.getMaxres() != null) {
                        v.setThumbnailLargeUrl(thumbnails.getMaxres().getUrl());
                    } else if (thumbnails.getHigh() != null) {
                        v.setThumbnailLargeUrl(thumbnails.getHigh().getUrl());
                    } else if (thumbnails.getStandard() != null) {
                        v.setThumbnailLargeUrl(thumbnails.getStandard().getUrl());
                    }
                    v.setVideoId(video.getId());
                    v.setDuration(100L);
                    videos.add(v);
                }
                // Accumulates across pages in the inherited list, while the return value holds
                // only this page.
                items.addAll(videos);
                return videos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the comma-separated id string the videos request expects. An empty or null list gives
     * an empty string, which the caller treats as nothing to fetch.
     */
    private String joinIds(List<String> videoList) {

        if (videoList != null && videoList.size() > 0) {
            List<String> subList;
            // Longer lists are cut with subList before joining; shorter ones are used whole.
            if (videoList.size() > 50) {
                subList = videoList.subList(0, 49);
            } else {
                subList = videoList;
            }
            // List.toString() gives "[a, b, c]"; strip the brackets
            String joined = subList.toString();
            if (joined.startsWith("[") && joined.endsWith("]")) {
                joined = joined.substring(1, joined.length() - 1);
            }
            return joined;
        }
        return "";
    }
}
