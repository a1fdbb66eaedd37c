/*
 * Builds a YouTube playlist from the customized music lists. CustomVideoInteractor supplies
 * sampled custom videos, and their music ids are joined and resolved through the YouTube Data API
 * into YouTubeVideo items. Results are cached per online address in VideoListCache and reused
 * while useCache is true, while refresh(false) forces one uncached fetch. A successful fetch also
 * updates the stored music count of the playlist, appends to the inherited items list and clears
 * refreshNeeded.
 */
package online.melviza.music.player.local.player.search.interactor;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.onlinemusic.YouTubeServiceFactory;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;
import online.melviza.music.player.local.player.onlinemusic.holder.VideoListCache;

public class YouTubePlayListInteractor
    extends BaseSearchInteractor<IOnlinePlayList, YouTubeVideo> {

  private CustomVideoProvider customSource;
  private YouTube youTube = YouTubeServiceFactory.createYouTubeService();
  private boolean refreshNeeded = true;
  /**
   * Set false only by refresh and reset to true after the next uncached fetch, so skipping the
   * cache lasts for one load.
   */
  private boolean useCache = true;

  public YouTubePlayListInteractor(IOnlinePlayList list) {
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

  public Observable<List<YouTubeVideo>> refresh(boolean useCache) {
    this.useCache = useCache;
    return loadMusics();
  }

  @Override
  public Observable<List<YouTubeVideo>> loadMusics() {
    // The custom videos are loaded on every call, even when the cache answers, because the cache
    // check happens inside this map.
    return getCustomSource().loadCustomVideos()
        .map(new Func1<List<CustomVideoData>, List<YouTubeVideo>>() {
          @Override
          public List<YouTubeVideo> call(List<CustomVideoData> customVideoData) {
            if (useCache && data != null
                && VideoListCache.getInstance().contains(data.getOnlineAddress())) {
              List<YouTubeVideo> videos = VideoListCache.getInstance().get(data.getOnlineAddress());
              // Cached videos are appended to items too, so repeated loads accumulate.
              items.addAll(videos);
              return videos;
            } else {
              // Reset before fetching, so the next plain loadMusics uses the cache again.
              useCache = true;
              return fetchVideos(joinVideoIds(customVideoData));
            }
          }
        }).subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
  }

  private List<YouTubeVideo> fetchVideos(String youtubeIds) {
    try {
      YouTube.Videos.List videos = youTube.videos().list("snippet");
      videos.setId(youtubeIds);
      videos.setMaxResults(50L);
      videos.setKey(DataManager.getYoutubeApiKey());
      List<Video> searchResults = videos.execute().getItems();
      List<YouTubeVideo> result = new ArrayList<>();
      for (Video v : searchResults) {
        YouTubeVideo video = new YouTubeVideo();
        video.setSimpleTitle(v.getSnippet().getTitle());
        ThumbnailDetails thumbnails = v.getSnippet().getThumbnails();
        // Unlike in OnlinePlayListInteractor, videos without thumbnails are kept here with only
        // their title and id.
        if (thumbnails != null) {
          if (thumbnails.getDefault() != null)
            video.setThumbnailUrl(thumbnails.getDefault().getUrl());
          if (thumbnails.getMaxres() != null) {
            video.setThumbnailLargeUrl(thumbnails.getMaxres().getUrl());
          } else if (thumbnails.getHigh() != null) {
            video.setThumbnailLargeUrl(thumbnails.getHigh().getUrl());
          } else if (thumbnails.getStandard() != null) {
            video.setThumbnailLargeUrl(thumbnails.getStandard().getUrl());
          }
        }
        video.setVideoId(v.getId());
        video.setDuration(100L);
        result.add(video);
      }
      if (data instanceof OnlinePlayList) {
        OnlinePlayList pList = (OnlinePlayList) data;
        int size = result.size();
        // The stored music count is rewritten only when the fetch found videos and the count
        // changed. The update runs on the io scheduler and is not awaited.
        if (size > 0 && pList.getMusicCount() != size) {
          pList.setMusicCount(size);
          MusicLibraryHolder.getInstance().acquireSession(false).getOnlinePlayListDao().rx()
              .update(pList)
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.schedulers.Schedulers.io()).subscribe(new BaseObserver());
        }
      }
      // The cache is filled even with an empty result, so an empty list can be served from the
      // cache on later loads.
      refreshNeeded = false;
      if (data != null) {
        VideoListCache.getInstance().put(data.getOnlineAddress(), result);
      }
      items.addAll(result);
      return result;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return null;
  }

  /**
   * Joins at most the first 50 music ids with plain commas: ids a, b and c give "a,b,c", and an
   * empty list gives an empty string.
   */
  private String joinVideoIds(List<CustomVideoData> data) {
    StringBuilder videos = new StringBuilder();
    int size = data.size();
    if (size > 50) {
      size = 50;
    }
    for (int i = 0; i < size; i++) {
      if (i == size - 1) {
        videos.append(data.get(i).getMusicId());
      } else {
        videos.append(data.get(i).getMusicId());
        videos.append(",");
      }
    }
    return videos.toString();
  }

  /**
   * Created on the first load and reused afterwards.
   */
  private CustomVideoProvider getCustomSource() {
    if (customSource == null) {
      customSource = new CustomVideoInteractor();
    }
    return customSource;
  }
}
