package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import f.f_2;
import online.melviza.music.player.local.player.data.MusicEntity;

/**
 * Play list contents that can be loaded and held, plus a flag for whether they need reloading.
 */
public interface PlayListSource<V extends MusicEntity> {

  boolean isRefreshNeeded();

  String getPlayingListId();

  f_2<List<V>> loadMusics();

  List<V> getMusics();

  interface PlayerStateListener {
    void onStateChanged(boolean playing);
  }
}
