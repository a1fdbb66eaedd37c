/*
 * Loads an online playlist whose track list comes from the cached free service as YouTube video
 * ids. Those ids are then resolved to titles and thumbnails through the YouTube Data API.
 * loadMusics fetches the id page on the io scheduler, and fetchVideos, using joinVideoIds, turns
 * up to 50 ids into one videos.list request. Results are appended to the inherited items list and
 * delivered on the Android main thread.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.net.ServiceFactory;
import online.melviza.music.player.local.player.net.model.PageResponse;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;

public class OnlinePlayListInteractor
    extends BaseSearchInteractor<IOnlinePlayList, YouTubeVideo> {

  private YouTube youTube = YouTubeServiceFactory.createYouTubeService();
  private boolean refreshNeeded = true;

  public OnlinePlayListInteractor(IOnlinePlayList list) {
    super(list);
  }

  @Override
  public boolean isRefreshNeeded() {
    return refreshNeeded;
  }

  @Override
  public String getPlayingListId() {
    return data.getPlayingListId();
  }

  @Override
  public Observable<List<YouTubeVideo>> loadMusics() {
    return ServiceFactory
        .getCachedFreeService(IxreVanApplication.initEventBus())
        .getOnlineMusicLocal(Long.parseLong(data.getOnlineAddress()))
        .map(new Func1<PageResponse<List<String>>, List<YouTubeVideo>>() {
          @Override
          public List<YouTubeVideo> call(PageResponse<List<String>> response) {
            // No response, or any code other than 200, maps to null and leaves refreshNeeded true.
            if (response == null || response.getCode() != 200) {
              return null;
            }
            // The flag is cleared before the YouTube lookup, so it stays false even if that lookup
            // then fails and returns null.
            refreshNeeded = false;
            return fetchVideos(response.getData());
          }
        }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  private List<YouTubeVideo> fetchVideos(List<String> youtubeIds) {
    try {
      if (youtubeIds != null && youtubeIds.size() > 0) {
        String youtubeStrIds = joinVideoIds(youtubeIds);
        if (TextUtils.isEmpty(youtubeStrIds)) {
          return null;
        }
        // Only the snippet part is requested, which carries the title and thumbnails. Duration is
        // not fetched, so each video gets the fixed value 100.
        YouTube.Videos.List videos = youTube.videos().list("snippet");
        videos.setId(youtubeStrIds);
        videos.setMaxResults(50L);
        videos.setKey(DataManager.getYoutubeApiKey());
        List<Video> searchResults = videos.execute().getItems();
        List<YouTubeVideo> result = new ArrayList<>();
        for (Video v : searchResults) {
          YouTubeVideo video = new YouTubeVideo();
          video.setSimpleTitle(v.getSnippet().getTitle());
          ThumbnailDetails thumbnails = v.getSnippet().getThumbnails();
          // videos without thumbnails are left out
          if (thumbnails == null) {
            continue;
          }
          if (thumbnails.getDefault() != null) {
            video.setThumbnailUrl(thumbnails.getDefault().getUrl());
          }
          // The large thumbnail prefers maxres, then high, then standard. If none of them exists,
          // it stays unset.
          if (thumbnails.getMaxres() != null) {
            video.setThumbnailLargeUrl(thumbnails.getMaxres().getUrl());
          } else if (thumbnails.getHigh() != null) {
            video.setThumbnailLargeUrl(thumbnails.getHigh().getUrl());
          } else if (thumbnails.getStandard() != null) {
            video.setThumbnailLargeUrl(thumbnails.getStandard().getUrl());
          }
          video.setVideoId(v.getId());
          video.setDuration(100L);
          result.add(video);
        }
        // Appended, so repeated loads accumulate in items.
        items.addAll(result);
        return result;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return null;
  }

  /**
   * Joins at most the first 50 ids using List.toString with its brackets removed. For ["a", "b"]
   * that gives "a, b", with a space after each comma.
   */
  private String joinVideoIds(List<String> ids) {
    if (ids == null || ids.size() <= 0) {
      return "";
    }
    List<String> result;
    int size = ids.size();
    // Ids beyond the first 50 are dropped, matching the max results set on the request.
    if (size > 50) {
      result = ids.subList(0, 50);
    } else {
      result = ids;
    }
    String jsonStr = result.toString();
    if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
      jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
    }
    return jsonStr;
  }
}
