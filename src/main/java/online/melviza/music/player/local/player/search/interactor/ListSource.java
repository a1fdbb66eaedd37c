package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import f.f_2;

/**
 * Source of a list of items that can be loaded with or without cached data.
 */
public interface ListSource<D> {

  f_2<List<D>> loadVideos(boolean useCache, String id);
}
