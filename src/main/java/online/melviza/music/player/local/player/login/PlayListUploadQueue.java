/*
 * Works through queued playlists one at a time. Each is stored if new, has its cached relations
 * reset, has its tracks synced with its cloud playlist, and then has its not-yet-uploaded tracks
 * sent through CloudConverter and PlaylistSync.uploadCloudMusic. Results arrive on the main
 * thread, where onNext starts the next item and errors are turned into a false result. The
 * reportCompletion flag, set by PlayListSyncManager, decides whether the final completion goes
 * through MessageEvent or is posted on EventBus once no subscription is left.
 */
package online.melviza.music.player.local.player.login;

import java.util.List;

import free.music.offline.common.event.EventBusManager;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.notification.MusicNotificationHolder;
import online.melviza.music.player.local.player.util.BackgroundRunner;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayListUploadQueue extends QueueWorker<PlayList> {
    /**
     * False by default, so a queue that was never configured posts on EventBus when it drains.
     */
    private boolean reportCompletion = false;

    public void setReportCompletion(boolean reportCompletion) {
        this.reportCompletion = reportCompletion;
    }

    /**
     * Public entry point, since processNext is protected; returns at once on an empty queue.
     */
    public void startProcessing() {
        processNext();
    }

    @Override
    protected void processNext() {
        if (pending.size() <= 0) {
            return;
        }
        PlayList playList = null;
        try {
            playList = pending.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (playList == null) {
            return;
        }
        // Read before the async chain so the main-thread callback knows the type without touching
        // the playlist again.
        final boolean isFavorite = playList.getPlayListType() == PlayList.PlayListType.FAVORITE;
        final Subscription[] ownSubscription = new Subscription[1];
        Subscription playListSubscription = Observable.just(playList).flatMap(new Func1<PlayList, Observable<PlayList>>() {
            @Override
            public Observable<PlayList> call(PlayList playList) {
                if (playList.getPlayListId() == null) {
                    MusicLibraryHolder.getInstance().getSession().getPlayListDao().insert(playList);
                }
                playList.resetMusics();
                playList.resetPlayMusicTables();
                return PlaylistSync.syncCloudPlayListMusic(playList);
            }
        }).flatMap(new Func1<PlayList, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(PlayList playList) {
                List<PlayMusicTable> playMusicTables = playList.getPlayMusicTables();
                // A playlist with no rows skips the upload and yields false, which still advances
                // the queue.
                if (playMusicTables != null && playMusicTables.size() > 0) {
                    if (playList.getPlayListType() == PlayList.PlayListType.FAVORITE) {
                        MusicLibraryHolder.getInstance().refreshMusics();
                    }
                    // buildCloudPlayList also tags each new row with this playlist's cloud id, and
                    // it leaves out local MP3 rows and rows already uploaded.
                    return PlaylistSync.uploadCloudMusic(CloudConverter.getInstance()
                            .buildCloudPlayList(playList.getCloudPlayListId(),
                                    playMusicTables.toArray(new PlayMusicTable[playMusicTables.size()])));
                } else {
                    return Observable.just(false);
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // The next item is subscribed before onCompleted removes this one, so the
                        // composite empties only after the last item, which lets the drain check
                        // below fire once.
                        processNext();
                        if (isFavorite) {
                            // After a favorite is processed, the notification refresh runs off the
                            // main thread.
                            BackgroundRunner.runAsync(new Runnable() {
                                @Override
                                public void run() {
                                    MusicNotificationHolder.getInstance().refreshCurrent();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (ownSubscription[0] != null) {
                            subscription.remove(ownSubscription[0]);
                        }
                        // Errors count as a false result so the queue keeps draining.
                        onNext(false);
                    }

                    @Override
                    public void onCompleted() {
                        if (reportCompletion) {
                            super.onCompleted();
                        }
                        if (ownSubscription[0] != null) {
                            subscription.remove(ownSubscription[0]);
                        }
                        // Once nothing is in flight the composite is cleared. Without completion
                        // reporting, the subscriber itself is then posted on EventBus.
                        if (!subscription.hasSubscriptions()) {
                            subscription.clear();
                            if (!reportCompletion) {
                                EventBusManager.getInstance().post(this);
                            }
                        }
                    }
                });
        ownSubscription[0] = playListSubscription;
        this.subscription.add(playListSubscription);
    }
}
