/*
 * Operations a like-list screen needs for one downloadable type: unlike, single and bulk deletion
 * as observables, and loading liked items.
 */
package online.melviza.music.player.local.player.like.datasource;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.data.Downloadable;

public interface LikeRepository<D extends Downloadable> {
    void unlike(D downloadable);

    Observable<D> deleteAsync(D downloadable);

    Observable<List<D>> loadLiked(boolean downloaded);

    Observable<D> deleteAll(List<D> downloadable);
}
