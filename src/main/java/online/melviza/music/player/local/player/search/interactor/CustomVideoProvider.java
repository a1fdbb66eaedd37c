/*
 * Contract for loading custom video entries asynchronously as an Rx stream of lists.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.List;

import rx.Observable;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomVideoData;

public interface CustomVideoProvider {
    Observable<List<CustomVideoData>> loadCustomVideos();
}
