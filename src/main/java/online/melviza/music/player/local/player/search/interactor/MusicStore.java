/*
 * Converts music entities into Music rows one at a time or in bulk. The persist flag chooses
 * between stored and detached results.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.Collection;
import java.util.List;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;

public interface MusicStore<V extends MusicEntity> {

  Music save(MusicEntity entity, boolean persist);

  List<Music> saveAll(Collection<V> information, boolean persist);
}
