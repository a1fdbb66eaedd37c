/*
 * Works through a queue of playlists one at a time, handing each to
 * PlaylistSync.uploadPlayListCover on an io thread and receiving the result on the main thread.
 * Every result, success or failure, calls processNext again, so the queue drains as a chain rather
 * than in parallel. In-flight work sits in the inherited CompositeSubscription, which lets cancel
 * stop it and isRunning report it.
 */
package online.melviza.music.player.local.player.login;

import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Saves queued playlists one after another through
 * {@link PlaylistSync#uploadPlayListCover(PlayList)}.
 */

public class PlayListSaveQueue extends QueueWorker<PlayList> {

    /**
     * Uses the same draining pattern as the upload queue. Each playlist goes through
     * uploadPlayListCover(PlayList), and completion is always reported.
     */
    @Override
    protected void processNext() {
        // An empty queue ends the chain here; calling take on it would block the calling thread.
        if (pending.size() <= 0) {
            return;
        }
        PlayList playList = null;
        try {
            playList = pending.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An interrupted take leaves playList null and stops the chain.
        if (playList == null) {
            return;
        }
        // A one-slot array lets the subscriber reach its own Subscription, which is assigned only
        // after subscribe returns.
        final Subscription[] current = new Subscription[1];
        Subscription playListSubscription = Observable.just(playList).flatMap(new Func1<PlayList, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(PlayList playList) {
                // A playlist without a local id is inserted first, so uploadPlayListCover(PlayList)
                // works on a stored row.
                if (playList.getPlayListId() == null) {
                    MusicLibraryHolder.getInstance().getSession().getPlayListDao().insert(playList);
                }
                // Clears the cached relations so uploadPlayListCover(PlayList) reads the current
                // rows.
                playList.resetMusics();
                playList.resetPlayMusicTables();
                return PlaylistSync.uploadPlayListCover(playList);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // The next item is started before onCompleted removes this one, so
                        // isRunning stays true between items.
                        processNext();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (current[0] != null) {
                            subscription.remove(current[0]);
                        }
                        // Errors are turned into a false result so the next playlist is still
                        // processed.
                        onNext(false);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (current[0] != null) {
                            subscription.remove(current[0]);
                        }
                    }
                });
        current[0] = playListSubscription;
        // Tracking the subscription in the composite lets cancel unsubscribe it.
        this.subscription.add(playListSubscription);
    }
}
