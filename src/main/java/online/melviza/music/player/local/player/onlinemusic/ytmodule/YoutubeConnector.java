/*
 * Wraps YouTube Data API calls: reading the signed-in user's playlists, saving the chosen ones to
 * the local database and syncing them, and looking up videos by id. fetchUserPlaylists and
 * savePlaylists build Observables whose work runs only when subscribed, so the caller picks the
 * thread. fetchVideo moves searchVideos onto the io scheduler and delivers its result on the
 * Android main thread. searchVideos and searchVideoDetails block on the network, map API Video
 * items into app models, and return null instead of throwing when anything fails. The service
 * created in the constructor serves the two search methods, while fetchUserPlaylists uses the
 * service passed to it.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import free.music.offline.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.callback.PlaylistSubscriber;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.login.PlaylistSync;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;

public class YoutubeConnector {

    /**
     * Built once by the factory and used only by searchVideos and searchVideoDetails, which also
     * set the API key from DataManager on each request.
     */
    private YouTube youtube;
    private final String tag = "YoutubeConnector";

    public YoutubeConnector() {
        youtube = YouTubeServiceFactory.createYouTubeService();
    }

    /**
     * The youtube parameter shadows the field, so this request goes through the caller's service;
     * the import manager passes one built with the user's OAuth credential. Emits exactly one item
     * and then completes. That item is either an ArrayList<OnlinePlayList> or, on IOException, the
     * exception itself, so subscribers must sort items by type.
     */
    public Observable<Object> fetchUserPlaylists(YouTube youtube) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {

                // The options are kept as string pairs and turned into typed setters below.
                // Entries holding the empty literal fail the checks, so the two content-owner
                // options are never set on this request.
                Map<String, String> parameter = new HashMap<>();
                parameter.put("part", "snippet");
                parameter.put("mine", "true");
                // Caps the reply at 25 playlists, and no next-page token is followed, so a user
                // with more playlists gets only the first 25.
                parameter.put("maxResults", "25");
                parameter.put("onBehalfOfContentOwner", "");
                parameter.put("onBehalfOfContentOwnerChannel", "");

                try {
                    // Only the snippet part is requested; it carries the title and thumbnails read
                    // below.
                    YouTube.Playlists.List playlistsListMineRequest = youtube.playlists().list(parameter.get("part").toString());
                    if (parameter.containsKey("mine") && parameter.get("mine") != "") {
                        boolean mine = (parameter.get("mine") == "true") ? true : false;
                        playlistsListMineRequest.setMine(mine);
                    }

                    if (parameter.containsKey("maxResults")) {
                        playlistsListMineRequest.setMaxResults(Long.parseLong(parameter.get("maxResults").toString()));
                    }

                    if (parameter.containsKey("onBehalfOfContentOwner") && parameter.get("onBehalfOfContentOwner") != "") {
                        playlistsListMineRequest.setOnBehalfOfContentOwner(parameter.get("onBehalfOfContentOwner").toString());
                    }

                    if (parameter.containsKey("onBehalfOfContentOwnerChannel") && parameter.get("onBehalfOfContentOwnerChannel") != "") {
                        playlistsListMineRequest.setOnBehalfOfContentOwnerChannel(parameter.get("onBehalfOfContentOwnerChannel").toString());
                    }

                    // Blocking network call that runs on whatever thread subscribed, which the
                    // import manager sets to the io scheduler.
                    PlaylistListResponse playlistsListResponse = playlistsListMineRequest.execute();


                    List<Playlist> items = playlistsListResponse.getItems();


                    List<OnlinePlayList> playListList = new ArrayList<>();
                    // Each playlist becomes a new, unsaved OnlinePlayList with a null id, which
                    // insert fills later. Its creation and update times are both now, its type is
                    // YOUTUBE_IMPORT, and it keeps the YouTube playlist id. The remaining numeric
                    // fields are fixed at 0, 0 and -1.
                    for (Playlist playlist : items) {
                        String url = "";
                        // Any exception in the thumbnail chain, such as a missing default
                        // thumbnail, leaves the url empty rather than ending the loop.
                        try {
                            url = playlist.getSnippet().getThumbnails().getDefault().getUrl();
                        } catch (Exception e) {
                        }
                        playListList.add(new OnlinePlayList(null,
                                playlist.getSnippet().getTitle(),
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                url,
                                OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT,
                                0L,
                                0L,
                                playlist.getId(),
                                -1));
                    }

                    emitter.onNext(playListList);
                } catch (IOException e) {
                    // the exception is delivered as an item, not as an error
                    emitter.onNext((Object) e);
                }

                // Completion follows the single item in both the success and the IOException case,
                // so subscribers see onNext and then onCompleted.
                emitter.onCompleted();
            }
        });
    }

    /**
     * Runs on subscription, on the subscriber's thread. For each playlist it looks up an existing
     * YOUTUBE_IMPORT row with the same name, so the name acts as the duplicate key: two YouTube
     * playlists with one title map to one row. New names are inserted. Every playlist, new or
     * existing, is then uploaded through PlaylistSync. Finally the input list is emitted once and
     * the Observable completes.
     */
    public Observable<List<OnlinePlayList>> savePlaylists(List<OnlinePlayList> playlists) {
        return Observable.create(new Observable.OnSubscribe<List<OnlinePlayList>>() {
            @Override
            public void call(Subscriber<? super List<OnlinePlayList>> emitter) {

                for (OnlinePlayList onlinePlayList : playlists) {
                    OnlinePlayListDao onlinePlayListDao = MusicLibraryHolder.getInstance().getSession().getOnlinePlayListDao();
                    OnlinePlayList dbPlaylist = onlinePlayListDao.queryBuilder()
                            .where(OnlinePlayListDao.Properties.OnlinePlayListType.eq(OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT.ordinal()))
                            .where(OnlinePlayListDao.Properties.PlayListName.eq(onlinePlayList.getPlayListName()))
                            .unique();

                    if (dbPlaylist == null) {
                        // insert returns the new row id, which is written back so the emitted list
                        // carries it.
                        onlinePlayList.setOnlinePlayListId(onlinePlayListDao.insert(onlinePlayList));
                    } else {
                        onlinePlayList.setOnlinePlayListId(dbPlaylist.getOnlinePlayListId());
                        // For an existing row, the list element only receives the stored id. The
                        // loop variable is then pointed at the stored row, so that row, not the
                        // freshly fetched one, is uploaded. The emitted list still holds the
                        // fetched objects.
                        onlinePlayList = dbPlaylist;
                    }

                    // Each upload is its own fire-and-forget subscription on the io scheduler.
                    // This Observable does not wait for it, so the list can be emitted before the
                    // uploads finish.
                    PlaylistSync.uploadOnlinePlayLists(new OnlinePlayList[]{onlinePlayList}).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PlaylistSubscriber());
                }

                emitter.onNext(playlists);
                emitter.onCompleted();
            }
        });
    }

    /**
     * Runs searchVideos on the io scheduler when subscribed and delivers the list on the main
     * thread. relatedVideo is passed on as the id filter, and limits becomes maxResults.
     */
    public Observable<List<YouTubeVideo>> fetchVideo(String relatedVideo, long limits) {
        return Observable.just(relatedVideo)
                .map(new Func1<String, List<YouTubeVideo>>() {
                    @Override
                    public List<YouTubeVideo> call(String s) {
                        return searchVideosById(s);
                    }

                    private List<YouTubeVideo> searchVideosById(String s) {
                        return searchVideos(s, limits);
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Looks up videos by id with only the snippet part, so neither statistics nor contentDetails
     * are fetched; each item's duration is set to the fixed value 100. The call blocks on the
     * network, so callers run it off the main thread, as fetchVideo does. Returns an empty list
     * when no video matches and null when any exception occurs, including a null item list.
     */
    public List<YouTubeVideo> searchVideos(String relatedVideoId, long limits) {
        try {
            Map<String, String> parameter = new HashMap<>();

            parameter.put("part", "snippet");

            parameter.put("id", relatedVideoId);

            YouTube.Videos.List videosListMostPopularRequest = youtube.videos().list(parameter.get("part").toString());
            // maxResults and the API key are applied only when the id entry passes this check.
            if (parameter.containsKey("id") && parameter.get("id") != "") {
                videosListMostPopularRequest.setId(parameter.get("id").toString());
                videosListMostPopularRequest.setMaxResults(limits);
                videosListMostPopularRequest.setKey(DataManager.getYoutubeApiKey());
            }

            VideoListResponse videosListResponse = videosListMostPopularRequest.execute();

            List<Video> videosList = videosListResponse.getItems();

            List<YouTubeVideo> result = new ArrayList<>();


            for (Video video : videosList) {
                YouTubeVideo newItem = new YouTubeVideo();
                newItem.setSimpleTitle(video.getSnippet().getTitle());

                ThumbnailDetails thumbnails = video.getSnippet().getThumbnails();
                if (thumbnails != null) {
                    if (thumbnails.getDefault() != null) {
                        newItem.setThumbnailUrl(thumbnails.getDefault().getUrl());
                    }
                    // The large thumbnail falls back by size: maxres if present, else high, else
                    // standard. For example, with only default and high available, the small URL
                    // is the default one and the large URL the high one. If none of the three
                    // exists, the large URL stays unset.
                    if (thumbnails.getMaxres() != null) {
                        newItem.setThumbnailLargeUrl(thumbnails.getMaxres().getUrl());
                    } else if (thumbnails.getHigh() != null) {
                        newItem.setThumbnailLargeUrl(thumbnails.getHigh().getUrl());
                    } else if (thumbnails.getStandard() != null) {
                        newItem.setThumbnailLargeUrl(thumbnails.getStandard().getUrl());
                    }
                }

                newItem.setVideoId(video.getId());
                // DURATION
                long duration = 100;
                newItem.setDuration(duration);
                result.add(newItem);
            }

            System.out.println(videosListResponse);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like searchVideos but asks for the snippet, contentDetails and statistics parts, so
     * each ListVideo also gets counts and the API duration. An item is dropped when it has no
     * snippet, an empty title, an empty id, or a view count that is null or zero. For example, a
     * video with a title and id but 0 views is skipped. Returns null, after logging, if anything
     * throws.
     */
    public List<ListVideo> searchVideoDetails(String relatedVideoId, long limits) {
        try {
            Map<String, String> parameter = new HashMap<>();

            parameter.put("id", relatedVideoId);

            YouTube.Videos.List videosListMostPopularRequest = youtube.videos().list("snippet,contentDetails, statistics");
            if (parameter.containsKey("id") && parameter.get("id") != "") {
                videosListMostPopularRequest.setId(parameter.get("id").toString());
                videosListMostPopularRequest.setMaxResults(limits);
                videosListMostPopularRequest.setKey(DataManager.getYoutubeApiKey());
            }

            VideoListResponse videosListResponse = videosListMostPopularRequest.execute();

            List<Video> videosList = videosListResponse.getItems();

            List<ListVideo> result = new ArrayList<>();


            for (Video video : videosList) {
                ListVideo newItem = new ListVideo();

                VideoSnippet videoSnippet = video.getSnippet();
                if (videoSnippet == null) {
                    continue;
                }
                String title = videoSnippet.getTitle();
                if (TextUtils.isEmpty(title)) {
                    continue;
                }
                newItem.setTitle(title);
                ThumbnailDetails thumbnails = video.getSnippet().getThumbnails();
                if (thumbnails != null) {
                    if (thumbnails.getDefault() != null) {
                        newItem.setThumbnailurl(thumbnails.getDefault().getUrl());
                    }
                    if (thumbnails.getMaxres() != null) {
                        newItem.setThumbnailLargeurl(thumbnails.getMaxres().getUrl());
                    } else if (thumbnails.getHigh() != null) {
                        newItem.setThumbnailLargeurl(thumbnails.getHigh().getUrl());
                    } else if (thumbnails.getStandard() != null) {
                        newItem.setThumbnailLargeurl(thumbnails.getStandard().getUrl());
                    }
                }

                // When statistics are absent, no counts are copied and the item then depends on
                // the view-count test below.
                VideoStatistics statistics = video.getStatistics();

                if (statistics != null) {
                    newItem.setLikeCount(statistics.getLikeCount());
                    newItem.setDislikeCount(statistics.getDislikeCount());
                    newItem.setCommentCount(statistics.getCommentCount());
                    newItem.setFavoriteCount(statistics.getFavoriteCount());
                    newItem.setViewCount(statistics.getViewCount());
                }


                // The id check comes after thumbnails and statistics were copied, so a partly
                // filled ListVideo is simply discarded here.
                String videoId = video.getId();
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                newItem.setVideoId(videoId);

                //设置视频时长
                VideoContentDetails contentDetails = video.getContentDetails();
                if (contentDetails != null) {
                    // Stored as the raw duration string from contentDetails, without parsing.
                    newItem.setDuration(contentDetails.getDuration());
                }

                // Only items with a non-null, non-zero view count reach the result.
                if (newItem.getViewCount() != null && newItem.getViewCount().intValue() != 0) {
                    result.add(newItem);
                }
            }

            return result;
        } catch (Exception e) {
            Logger.error("SUBSCRIPTIONS_TAG", "searchListVideos error " + e.getCause() + e.getMessage());
        }
        return null;
    }

}
