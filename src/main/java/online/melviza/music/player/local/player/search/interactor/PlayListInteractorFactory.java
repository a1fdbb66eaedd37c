/*
 * Chooses the source for a playlist: local playlists get a database-backed interactor, and online
 * playlists are dispatched by playlist type.
 */
package online.melviza.music.player.local.player.search.interactor;

import android.content.Context;
import android.text.TextUtils;

import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;

public class PlayListInteractorFactory {

  public static PlayListSource create(Context context, IPlayList playList) {
    // A null playlist yields null, so callers must check the result.
    if (playList == null) {
      return null;
    }
    if (playList.isLocalPlayList()) {
      return new LocalPlayListInteractor(context, (PlayList) playList);
    } else {
      PlayListSource source;
      IOnlinePlayList onlinePlayList = (IOnlinePlayList) playList;
      switch (onlinePlayList.getPlayListType()) {
        case SOUND_CLOUD:
          source = new PlayListTrackInteractor(onlinePlayList);
          break;
        case YOUTUBE:
        case YOUTUBE_IMPORT:
          source = new YouTubeVideoPlayListInteractor(onlinePlayList);
          break;
        // Other online types are split by address. The local custom service id selects the YouTube
        // interactor that works from the customized music lists, and any other address selects the
        // service-backed online interactor.
        default:
          if (TextUtils.equals(onlinePlayList.getOnlineAddress(),
              IOnlinePlayList.LOCAL_CUSTOM_SERVICE_ID)) {
            source = new YouTubePlayListInteractor(onlinePlayList);
          } else {
            source = new OnlinePlayListInteractor(onlinePlayList);
          }
          break;
      }
      return source;
    }
  }
}
