/*
 * Contract for loading a list of items asynchronously, given a cache flag and an id.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import rx.Observable;

public interface ListSource<D> {

  Observable<List<D>> loadVideos(boolean useCache, String id);
}
