/*
 * Contract for the song source of a playlist: a load observable, the songs gathered so far, the
 * playing-list id and whether a reload is still needed.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.data.MusicEntity;

public interface PlayListSource<V extends MusicEntity> {

  boolean isRefreshNeeded();

  String getPlayingListId();

  Observable<List<V>> loadMusics();

  List<V> getMusics();

  interface PlayerStateListener {
    void onStateChanged(boolean playing);
  }
}
