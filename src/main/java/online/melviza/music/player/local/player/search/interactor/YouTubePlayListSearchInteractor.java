/*
 * Searches YouTube playlists through the Data API search endpoint, 50 results per page, and turns
 * each hit into a YouTubePlayList with its title, id and best available thumbnail. One search
 * request is built in the constructor and reused for every call, with its query and page token
 * overwritten each time. pageToken is shared state: loadNext true restores its starting value,
 * each successful response replaces it with the next-page token, and once it is null later calls
 * emit null.
 */
package online.melviza.music.player.local.player.search.interactor;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.ThumbnailDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.YouTubePlayList;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YouTubePlayListSearchInteractor extends LocalPlayListInteractor2 {
    private YouTube youTubeClient;
    /**
     * Built once by initSearch; it stays null if building it throws IOException.
     */
    private YouTube.Search.List searchRequest;
    /**
     * Token for the next page; becomes null once the API reports no further page.
     */
    private String pageToken = "";

    public YouTubePlayListSearchInteractor() {
        super();
        youTubeClient = YouTubeServiceFactory.createYouTubeService();
        initSearch();
    }

    /**
     * Sets the fixed parts of the request: snippet part, playlist type filter, 50 results and the
     * API key from DataManager. An IOException is only logged.
     */
    public void initSearch() {
        try {
            searchRequest = youTubeClient.search().list("snippet");
            searchRequest.setType("playlist");
            searchRequest.setMaxResults(50L);
            searchRequest.setKey(DataManager.getYoutubeApiKey());
        } catch (IOException e) {
            Logger.info("YTPlayListInteractorImpl", "Could not initialize: " + e);
        }
    }

    @Override
    public Observable<List<IPlayList>> loadVideos(boolean loadNext, String queryTerm) {
        // Restores the starting token, so paging begins again even after the last page set it to
        // null.
        if (loadNext) {
            pageToken = "";
        }
        return Observable.just(queryTerm).map(new Func1<String, List<IPlayList>>() {
            @Override
            public List<IPlayList> call(String queryTerm) {
                // Past the last page there is nothing to load: null ends paging.
                if (pageToken == null) {
                    return null;
                }
                // Query and token are written into the single shared request each call, so calls
                // must run one at a time.
                searchRequest.setPageToken(pageToken);
                searchRequest.setQ(queryTerm);
                searchRequest.setMaxResults(50L);
                try {
                    SearchListResponse response = searchRequest.execute();
                    List<SearchResult> results = response.getItems();
                    // Save the token in a field to navigate between pages when we change pages
                    pageToken = response.getNextPageToken();
                    List<IPlayList> videoInfos = new ArrayList<>();
                    for (SearchResult result : results) {
                        YouTubePlayList youTubePlayList = new YouTubePlayList();
                        youTubePlayList.setTitle(result.getSnippet().getTitle());
                        ThumbnailDetails thumbnails = result.getSnippet().getThumbnails();
                        if (thumbnails != null) {
                            // The default thumbnail is set first as a fallback, then replaced by
                            // the largest size present, in the order maxres, high, standard.
                            if (thumbnails.getDefault() != null) {
                                youTubePlayList.setCover(thumbnails.getDefault().getUrl());
                            }
                            if (thumbnails.getMaxres() != null) {
                                youTubePlayList.setCover(thumbnails.getMaxres().getUrl());
                            } else if (thumbnails.getHigh() != null) {
                                youTubePlayList.setCover(thumbnails.getHigh().getUrl());
                            } else if (thumbnails.getStandard() != null) {
                                youTubePlayList.setCover(thumbnails.getStandard().getUrl());
                            } else if (thumbnails.getDefault() != null) {
                                youTubePlayList.setCover(thumbnails.getDefault().getUrl());
                            }
                        }
                        youTubePlayList.setPlayListId(result.getId().getPlaylistId());
                        videoInfos.add(youTubePlayList);
                    }
                    return videoInfos;
                } catch (IOException e) {
                    Logger.debug("YoutubeConnector", "Could not search: " + e);
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
