package online.melviza.music.player.local.player.like.datasource;

import java.util.List;

import f.f_2;
import online.melviza.music.player.local.player.data.Downloadable;

/**
 * Loads, unlikes and deletes liked items of one Downloadable kind.
 */
public interface LikeRepository<D extends Downloadable> {
    void unlike(D downloadable);

    f_2<D> deleteAsync(D downloadable);

    f_2<List<D>> loadLiked(boolean downloaded);

    f_2<D> deleteAll(List<D> downloadable);
}
