/*
 * Contract for refreshing a stored online playlist's details and handing it back asynchronously.
 */
package online.melviza.music.player.local.player.search.interactor;

import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import rx.Observable;

public interface OnlinePlayListSource {
    Observable<OnlinePlayList> fetchDetail(OnlinePlayList onlinePlayList);
}
