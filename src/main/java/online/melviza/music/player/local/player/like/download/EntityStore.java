/*
 * Reactive storage for downloadable entities; every operation returns an Observable that does
 * nothing until subscribed.
 */
package online.melviza.music.player.local.player.like.download;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.data.Downloadable;

public interface EntityStore<V extends Downloadable> {

    Observable<List<V>> getAll();

    Observable<V> save(V music);

    Observable<Boolean> exists(V music);

    Observable<V> delete(V music);

}
