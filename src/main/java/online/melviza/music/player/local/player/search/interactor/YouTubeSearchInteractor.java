/*
 * Pages through YouTube Data API video search results for the keyword held in data. The
 * constructor builds one search.list request limited to videos, 50 results and the fields read
 * later. loadMusics reuses it with the query and the stored page token, turns each hit into a
 * YouTubeVideo, appends the plain videos to items and emits them with native ad rows mixed in.
 * loadVideos with refresh resets the token and keyword so the next call starts at page one;
 * without refresh it continues from the last token, and a null token from the API marks the end.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.model.YoutTubeVideoAd;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;

public class YouTubeSearchInteractor extends BaseSearchInteractor<String, YouTubeVideo> implements ListSource<YouTubeVideo> {

    private YouTube youTubeClient;
    /**
     * Built once in initSearchRequest; it stays unset if building it throws IOException.
     */
    private YouTube.Search.List searchRequest;
    /**
     * An empty string means the first page; null means the API returned no next page.
     */
    private String nextPageToken = "";
    private String playListId;

    public YouTubeSearchInteractor(String data) {
        super(data);
        youTubeClient = YouTubeServiceFactory.createYouTubeService();
        initSearchRequest();
    }

    public void initSearchRequest() {
        try {
            searchRequest = youTubeClient.search().list("id,snippet");
            searchRequest.setType("video");
            searchRequest.setMaxResults(50L);
            // Limits the response to the fields the loop reads, plus paging info.
            searchRequest.setFields("items(id/videoId,snippet/title,snippet/description,snippet/thumbnails/default/url,snippet/channelTitle," +
                    "snippet/thumbnails/maxres/url,snippet/thumbnails/high/url,snippet/thumbnails/standard/url),nextPageToken,pageInfo,prevPageToken");
            searchRequest.setKey(DataManager.getYoutubeApiKey());

        } catch (IOException e) {
            Log.d("YoutubeConnector", "Could not initialize: " + e);
        }
    }

    @Override
    public boolean isRefreshNeeded() {
        // True until a response without a next page token has been seen.
        return nextPageToken != null;
    }

    @Override
    public String getPlayingListId() {
        if (playListId == null) {
            // A fixed id made from the LOCAL type name followed by NONE_PLAY_LIST_ID.
            playListId = OnlinePlayList.OnlinePlayListType.LOCAL.name() + "NONE_PLAY_LIST_ID";
        }
        return playListId;
    }

    @Override
    public Observable<List<YouTubeVideo>> loadMusics() {
        return Observable.just(data).map(new Func1<String, List<YouTubeVideo>>() {
            @Override
            public List<YouTubeVideo> call(String s) {
                // Past the last page there is nothing to load: null ends paging.
                if (nextPageToken == null) {
                    return null;
                }
                // The query and token are set on each call because the same request object serves
                // every page.
                searchRequest.setQ(data);
                searchRequest.setPageToken(nextPageToken);
                searchRequest.setMaxResults(50L);
                try {
                    SearchListResponse searchResponse = searchRequest.execute();
                    List<SearchResult> searchResultList = searchResponse.getItems();
                    // Saved before the loop so the next loadMusics call fetches the following
                    // page.
                    nextPageToken = searchResponse.getNextPageToken();
                    List<YouTubeVideo> videoList = new ArrayList<YouTubeVideo>();
                    YouTubeVideo video;
                    for (SearchResult searchResult : searchResultList) {
                        video = new YouTubeVideo();
                        video.setSimpleTitle(searchResult.getSnippet().getTitle());
                        ThumbnailDetails thumbnail = searchResult.getSnippet().getThumbnails();
                        if (thumbnail != null) {
                            if (thumbnail.getDefault() != null) {
                                String defaultUrl = thumbnail.getDefault().getUrl();
                                video.setThumbnailUrl(defaultUrl);
                            }

                            // The large thumbnail falls back from maxres to high, then standard,
                            // then default.
                            if (thumbnail.getMaxres() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getMaxres().getUrl());
                            } else if (thumbnail.getHigh() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getHigh().getUrl());
                            } else if (thumbnail.getStandard() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getStandard().getUrl());
                            } else if (thumbnail.getDefault() != null) {
                                video.setThumbnailLargeUrl(thumbnail.getDefault().getUrl());
                            }
                        }
                        video.setVideoId(searchResult.getId().getVideoId());
                        video.setDuration(100L);
                        videoList.add(video);
                    }
                    // items holds only videos; ad rows exist only in the returned list.
                    items.addAll(videoList);
                    return insertAds(videoList);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException the stream ends with an error.
                    throw rx.exceptions.Exceptions.propagate(e);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<List<YouTubeVideo>> loadVideos(boolean refresh, String query) {
        if (refresh) {
            // Resetting the token to empty restarts paging from the first page for the new query.
            nextPageToken = "";
            setData(query);
        }
        return loadMusics();
    }

    /**
     * Copies the videos and inserts an ad row at index i of the copy whenever i % 6 == 3, that is
     * for i = 3, 9, 15 and so on. The ads cycle through four ad-id arrays and start again after
     * the fourth. With 4 to 9 videos one ad is added, just before the fourth video; fewer than 4
     * gives none, and null input gives an empty list.
     */
    private List<YouTubeVideo> insertAds(List<YouTubeVideo> list) {
        List<YouTubeVideo> resultList = new ArrayList<>();
        if (list == null) {
            return resultList;
        }
        // 插入广告
        int adIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            resultList.add(list.get(i));
            if (i % 6 == 3) {
                switch (adIndex) {
                    case 0:
                        adIndex++;
                        resultList.add(i, new YoutTubeVideoAd(R.array.playlist_item_native_ad_ids));
                        break;
                    case 1:
                        adIndex++;
                        resultList.add(i, new YoutTubeVideoAd(R.array.playlist_second_native_ad_ids));
                        break;
                    case 2:
                        adIndex++;
                        resultList.add(i, new YoutTubeVideoAd(R.array.playlist_three_native_ad_ids));
                        break;
                    case 3:
                        adIndex = 0;
                        resultList.add(i, new YoutTubeVideoAd(R.array.playlist_four_native_ad_ids));
                        break;
                    default:
                        break;
                }
            }
        }
        return resultList;
    }
}
