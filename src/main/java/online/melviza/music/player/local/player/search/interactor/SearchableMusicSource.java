/*
 * Extends list loading with a search that emits music entities for a query, and a lookup that
 * delivers the Music for one record through a MessageEvent callback.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;

public interface SearchableMusicSource<V extends MusicEntity>
    extends ListSource<V> {

  Observable<List<MusicEntity>> search(String query);

  void getMusic(MusicEntity record, MessageEvent<Music> callback);
}
