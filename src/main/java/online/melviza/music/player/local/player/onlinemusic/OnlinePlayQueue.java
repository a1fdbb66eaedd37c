/*
 * Keeps one app-wide queue of online tracks and turns its shared index into YouTube watch-page
 * URLs. The queue is filled either from a PlayListSource or from a plain list. A PlayListSource
 * stays attached, so loadMore can append later pages. A plain list detaches any loader. getNextUrl
 * and getCurrentUrl move or clamp the index to stay inside the list.
 */
package online.melviza.music.player.local.player.onlinemusic;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.search.interactor.PlayListSource;

public class OnlinePlayQueue {
    private static OnlinePlayQueue instance;
    /**
     * The list object is never replaced: both setters clear it and copy entries in, and
     * getPlayList hands out this same live list.
     */
    private List<MusicEntity> playList = new ArrayList<>();
    private PlayListSource<MusicEntity> loader;
    private int index;

    private OnlinePlayQueue() {

    }

    public static OnlinePlayQueue getInstance() {
        if (instance == null) {
            synchronized (OnlinePlayQueue.class) {
                if (instance == null) {
                    instance = new OnlinePlayQueue();
                }
            }
        }
        return instance;
    }

    public void setLoader(int index, PlayListSource<MusicEntity> loader) {
        this.loader = loader;
        this.index = index;
        playList.clear();
        if (this.loader != null) {
            List<MusicEntity> list = this.loader.getMusics();
            if (list != null && list.size() > 0) {
                playList.addAll(list);
            }
        }
    }

    public void setPlayList(int index, List<MusicEntity> playList) {
        // With the loader dropped, hasMore returns false and loadMore completes at once, so a
        // fixed list is not extended.
        this.loader = null;
        this.index = index;
        this.playList.clear();
        if (playList != null && playList.size() > 0) {
            this.playList.addAll(playList);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNextUrl() {
        if (playList != null && playList.size() > 0) {
            // Advances and wraps: with 3 entries, index 0 yields entry 1, while index 2 (or any
            // index past the end) resets to 0 and yields entry 0.
            if (index < playList.size() - 1) {
                return "https://m.youtube.com/watch?v="+playList.get(++index).getPath();
            } else {
                index = 0;
                return "https://m.youtube.com/watch?v="+playList.get(index).getPath();
            }
        } else {
            return null;
        }
    }

    public void removeFromPlayList(int position) {
        // The index is not adjusted, so removing an entry before the current one makes index point
        // at the entry that followed it.
        if (playList.size() > position) {
            playList.remove(position);
        }
    }

    public List<MusicEntity> getPlayList() {
        return playList;
    }

    public String getCurrentUrl() {
        if (playList.size() <= 0) {
            return null;
        }
        // An out-of-range index, such as -1 or one left over after removals, is reset to 0 and
        // stored, so a later getNextUrl continues from entry 1.
        if (index < 0 || playList.size() <= index) {
            index = 0;
        }
        return  "https://m.youtube.com/watch?v="+playList.get(index).getPath();
    }

    public boolean hasMore() {
        return loader != null && loader.isRefreshNeeded();
    }

    /**
     * Each loaded page is appended to playList before the observer receives it. Without a loader,
     * onCompleted is called on the observer and nothing is loaded.
     */
    public void loadMore(BaseObserver<List<MusicEntity>> observer) {
        if (loader == null) {
            observer.onCompleted();
            return;
        }
        // observeOn comes before map, so the append to playList runs on the main thread while
        // loadMusics itself is subscribed on the IO scheduler.
        loader.loadMusics().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new Func1<List<MusicEntity>, List<MusicEntity>>() {
            @Override
            public List<MusicEntity> call(List<MusicEntity> musicEntities) {
                playList.addAll(musicEntities);
                return musicEntities;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(observer);
    }

    public boolean hasContent() {
        // A queue with a loader counts as having content even while its list is still empty.
        return loader != null || playList.size() > 0;
    }
}
