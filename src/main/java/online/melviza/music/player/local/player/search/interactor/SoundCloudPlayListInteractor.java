/*
 * Searches SoundCloud playlists by query through the v2 API, 20 per page, and returns them as
 * IPlayList items. Favorite toggling and the local search come from LocalPlayListInteractor2.
 * offset is shared across calls: loadNext true resets it to 0, and every emitted result advances
 * it by pageSize on the main thread.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.data.SoundCloudCollection;
import online.melviza.music.player.local.player.data.SoundCloudPlayList;
import online.melviza.music.player.local.player.soundcloud.SoundCloudServiceFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SoundCloudPlayListInteractor extends LocalPlayListInteractor2 {
    private final int pageSize = 20;
    private int offset = 0;

    @Override
    public Observable<List<IPlayList>> loadVideos(boolean loadNext, String queryTerm) {
        if (loadNext) {
            offset = 0;
        }
        return SoundCloudServiceFactory.getApiV2()
                .searchPlaylists(1, queryTerm, pageSize, offset)
                .map(new Func1<SoundCloudCollection, List<IPlayList>>() {
                    @Override
                    public List<IPlayList> call(SoundCloudCollection soundCloudCollection) {
                        List<SoundCloudPlayList> playLists = soundCloudCollection.collection;
                        // A null or empty collection makes the map emit null rather than an empty
                        // list.
                        if (playLists != null && playLists.size() > 0) {
                            //only sort for first load
                            if (offset == 0) {
                                // The first page is sorted by likes, most liked first, while later
                                // pages keep server order, so the combined list is not sorted
                                // overall. For example, likes 3, 10, 7 become 10, 7, 3.
                                Collections.sort(playLists, new Comparator<SoundCloudPlayList>() {
                                    @Override
                                    public int compare(SoundCloudPlayList p1, SoundCloudPlayList p2) {
                                        // A null entry compares equal to anything, so it keeps no
                                        // fixed place in the order.
                                        if (p1 == null || p2 == null) {
                                            return 0;
                                        }
                                        return p2.getLikesCount() - p1.getLikesCount();
                                    }
                                });
                            }
                            List<IPlayList> data = new ArrayList<>(playLists);
                            return data;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<IPlayList>>() {
                    @Override
                    public void call(List<IPlayList> tracks) {
                        // Advances by pageSize once per emission, e.g. offsets 0, 20 and 40 across
                        // three calls after a reset.
                        offset += pageSize;
                    }
                });
    }
}
