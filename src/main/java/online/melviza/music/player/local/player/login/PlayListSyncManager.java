/*
 * Coordinates playlist sync with the cloud through three workers: an upload queue for cloud
 * playlists, a music id syncer for pending deletes, and a save queue for playlists with local
 * covers. resyncAll cancels all three workers, copies the local lists into the backup session,
 * fetches and merges the cloud playlists, feeds them to the upload queue and then queues local
 * covers. syncIfConnected first hands persisted delete tasks to the syncer, whose finish callback
 * leads to syncFromCloud, a lighter pass that runs only while the user is logged in and no worker
 * is busy. restoreFromBackup copies backup-session data back over the main session. Delete tasks
 * are kept in AppPrefs between runs.
 */
package online.melviza.music.player.local.player.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicList;
import online.melviza.music.player.local.player.dao.entity.CustomizedMusicListDao;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTableDao;
import online.melviza.music.player.local.player.data.CloudPlayList;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.data.DeleteTasks.DeleteMusicTask;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.NetworkUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * play list sync manager
 * manager multiple sync task/workers
 */

public class PlayListSyncManager implements MusicIdSyncWorker.OnSyncFinishedListener {
    public static PlayListSyncManager instance;
    /**
     * Each worker keeps its own pending queue and subscriptions; the running state of the upload
     * queue and the syncer gates syncFromCloud.
     */
    private final PlayListUploadQueue uploadQueue = new PlayListUploadQueue();
    private final MusicIdSyncWorker syncer = new MusicIdSyncWorker();
    private final PlayListSaveQueue saveQueue = new PlayListSaveQueue();

    private PlayListSyncManager() {
        // Registering here means the syncer's finish callback ends in syncFromCloud through
        // onFinished.
        syncer.setFinishListener(this);
    }

    public static PlayListSyncManager getInstance() {
        if (instance == null) {
            synchronized (PlayListSyncManager.class) {
                if (instance == null) {
                    instance = new PlayListSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cancelling first empties the three queues and unsubscribes their in-flight work before the
     * backup and fetch start.
     */
    public void resyncAll() {
        uploadQueue.cancel();
        syncer.cancel();
        saveQueue.cancel();
        // With completion reporting on, the upload queue's final onCompleted goes through
        // MessageEvent.onCompleted instead of an EventBus post.
        uploadQueue.setReportCompletion(true);
        // The flatMap makes the cloud fetch wait until the backup copy has finished.
        restoreDatabase().flatMap(new Func1<Object, Observable<List<PlayList>>>() {
            @Override
            public Observable<List<PlayList>> call(Object o) {
                return fetchCloudPlayLists();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent<List<PlayList>>() {
            @Override
            public void onNext(List<PlayList> playLists) {
                super.onNext(playLists);
                uploadQueue.enqueueAll(playLists);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs after every fetched list has been enqueued. When the fetch was filtered out
                // as empty, the queue is empty and this returns at once, but local covers are
                // still queued.
                uploadQueue.startProcessing();
                queueLocalCovers();
            }
        });
        // These two syncs start right after the chain above is subscribed, without waiting for it.
        PlaylistSync.syncCloudCustomizedMusicLists();
        PlaylistSync.syncCloudOnlinePlayLists();
    }

    public void syncFromCloud() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // Skipped while either the upload queue or the syncer reports running, so one pass is not
        // stacked on another. Reporting is turned off here, so the upload queue posts on EventBus
        // when it drains.
        if (!uploadQueue.isRunning() && !syncer.isRunning()) {
            uploadQueue.setReportCompletion(false);
            fetchCloudPlayLists().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PlayList>>() {
                @Override
                public void onNext(List<PlayList> playLists) {
                    super.onNext(playLists);
                    uploadQueue.enqueueAll(playLists);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    uploadQueue.startProcessing();
                }
            });
            // Unlike resyncAll, this pass does not sync the customized music lists.
            PlaylistSync.syncCloudOnlinePlayLists();
        }
    }

    /**
     * Fetches the cloud categories, merges them with the local playlists through CloudSyncHelper
     * and passes a non-empty result to PlaylistSync.uploadPlayLists. A null response becomes null
     * data for the merge. A null or empty merge result is filtered out, so nothing is emitted and
     * subscribers see only onCompleted.
     */
    private Observable<List<PlayList>> fetchCloudPlayLists() {
        return ApiClient.getApi().getCloudCategories().map(new Func1<BaseResponse<List<CloudPlayList>>, List<PlayList>>() {
            @Override
            public List<PlayList> call(BaseResponse<List<CloudPlayList>> listBaseResponse) {
                List<CloudPlayList> data = listBaseResponse != null ? listBaseResponse.getData() : null;
                return CloudSyncHelper.mergePlayLists(data);
            }
        }).filter(new Func1<List<PlayList>, Boolean>() {
            @Override
            public Boolean call(List<PlayList> playLists) {
                return playLists != null && playLists.size() > 0;
            }
        }).flatMap(new Func1<List<PlayList>, Observable<List<PlayList>>>() {
            @Override
            public Observable<List<PlayList>> call(List<PlayList> playLists) {
                return PlaylistSync.uploadPlayLists(playLists);
            }
        });
    }

    /**
     * Copies the main session's customized lists, then its online playlists, then its custom,
     * YouTube and favorite playlists into the backup session. Through flatMap, each step starts
     * only after the one before it.
     */
    private Observable<Object> restoreDatabase() {
        final DaoSession session = MusicLibraryHolder.getInstance().getSession();
        final DaoSession backupSession = MusicLibraryHolder.getInstance().getBackupSession();
        final PlayListDao playListDao = session.getPlayListDao();
        final OnlinePlayListDao onlinePlayListDao = session.getOnlinePlayListDao();
        return session.getCustomizedMusicListDao().queryBuilder().rx().list()
                .flatMap(new Func1<List<CustomizedMusicList>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<CustomizedMusicList> customizedMusicLists) {
                        backupSession.getCustomizedMusicListDao().insertInTx(customizedMusicLists);
                        return saveOnlinePlayLists(backupSession, onlinePlayListDao);
                    }
                }).flatMap(new Func1<Object, Observable<?>>() {
                    @Override
                    public Observable<?> call(Object o) {
                        return savePlayLists(backupSession, playListDao);
                    }
                });
    }

    private Observable<Object> saveOnlinePlayLists(final DaoSession session, final OnlinePlayListDao onlinePlayListDao) {
        return onlinePlayListDao.queryBuilder()
                .rx().list().map(new Func1<List<OnlinePlayList>, Object>() {
                    @Override
                    public Object call(List<OnlinePlayList> onlinePlayLists) {
                        session.getOnlinePlayListDao().insertInTx(onlinePlayLists);
                        // The mapped value is unused; it only signals that the step ran.
                        return null;
                    }
                });
    }

    /**
     * Copies the music tables of every custom, YouTube and favorite playlist, but copies the
     * playlist row itself only for non-favorites, so the backup holds the favorite's tracks
     * without its playlist row.
     */
    private Observable<Object> savePlayLists(final DaoSession backupSession, final PlayListDao playListDao) {
        return playListDao.queryBuilder().whereOr(PlayListDao.Properties.PlayListType
                .eq(PlayList.PlayListType.CUSTOM.ordinal()), PlayListDao.Properties.PlayListType
                .eq(PlayList.PlayListType.YOUTUBE.ordinal()), PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).rx().list()
                .map(new Func1<List<PlayList>, Object>() {
                    @Override
                    public Object call(List<PlayList> playLists) {
                        if (playLists != null && playLists.size() > 0) {
                            for (PlayList playList : playLists) {
                                backupSession.getPlayMusicTableDao().insertInTx(playList.getPlayMusicTables());
                                if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE) {
                                    backupSession.getPlayListDao().insertInTx(playList);
                                }
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Replaces the customized and online lists of the main session with the
     * ones of the backup session, then merges the playlists.
     */
    public void restoreFromBackup() {
        final DaoSession backupSession = MusicLibraryHolder.getInstance().getBackupSession();
        final DaoSession session = MusicLibraryHolder.getInstance().getSession();
        final CustomizedMusicListDao customizedMusicListDao = session.getCustomizedMusicListDao();
        final OnlinePlayListDao onlinePlayListDao = session.getOnlinePlayListDao();
        // Everything after the first delete runs inside this flatMap on an io thread, and the
        // results are delivered to the main thread.
        customizedMusicListDao.rx().deleteAll().flatMap(new Func1<Void, Observable<Object>>() {
            @Override
            public Observable<Object> call(Void aVoid) {
                customizedMusicListDao.deleteAll();
                List<CustomizedMusicList> customizedMusicLists = backupSession
                        .getCustomizedMusicListDao().queryBuilder().list();
                // The backup rows go straight into the main-session daos, so the customized and
                // online lists become copies of the backup.
                customizedMusicListDao.insertInTx(customizedMusicLists);
                onlinePlayListDao.deleteAll();
                List<OnlinePlayList> onlinePlayLists = backupSession
                        .getOnlinePlayListDao().queryBuilder().list();
                onlinePlayListDao.insertInTx(onlinePlayLists);
                // Playlist caches are refreshed after the customized and online lists are replaced
                // but before the playlists themselves are merged.
                MusicLibraryHolder.getInstance().refreshPlayLists();
                return mergeFromSession(session, backupSession);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageEvent());
    }

    /**
     * Replaces the main session's custom, YouTube and favorite playlists with those in the backup
     * session. The first map deletes the local ones and their music tables, and the second inserts
     * the backup ones under new keys. Favorite rows are never deleted; they only lose their music
     * tables and their cloud id.
     */
    private Observable<Object> mergeFromSession(final DaoSession session, final DaoSession backupSession) {
        //delete local playlists
        //copy backup playlists
        return session.getPlayListDao().queryBuilder().whereOr(PlayListDao
                .Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                PlayListDao.Properties.PlayListType
                        .eq(PlayList.PlayListType.YOUTUBE.ordinal()),
                PlayListDao.Properties.PlayListType.eq
                        (PlayList.PlayListType.FAVORITE.ordinal()))
                .rx().list().map(new Func1<List<PlayList>, Object>() {
            @Override
            public Object call(List<PlayList> playLists) {
                if (playLists != null && playLists.size() > 0) {
                    for (PlayList playList : playLists) {
                        // Music tables are removed for every matched playlist, favorites included.
                        session.getPlayMusicTableDao().deleteInTx(playList.getPlayMusicTables());
                        if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE) {
                            session.getPlayListDao().delete(playList);
                        } else {
                            // Zero is the value CloudConverter treats as having no cloud id, so
                            // the kept favorite counts again as not yet on the cloud.
                            playList.setCloudPlayListId(0L);
                            session.getPlayListDao().update(playList);
                            MusicLibraryHolder.getInstance().refreshMusics();
                        }
                    }
                }
                return null;
            }
        }).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                final PlayListDao backupPlayListDao = backupSession.getPlayListDao();
                final PlayListDao playListDao = session.getPlayListDao();
                final PlayMusicTableDao playMusicTableDao = session.getPlayMusicTableDao();
                //insert backup playlists and their music tables
                List<PlayList> backupPlayLists = backupPlayListDao.queryBuilder().whereOr(PlayListDao
                                .Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                        PlayListDao.Properties.PlayListType
                                .eq(PlayList.PlayListType.YOUTUBE.ordinal()),
                        PlayListDao.Properties.PlayListType.eq
                                (PlayList.PlayListType.FAVORITE.ordinal()))
                        .list();
                if (backupPlayLists != null && backupPlayLists.size() > 0) {
                    for (PlayList playList : backupPlayLists) {
                        // The tables are fetched while the playlist still carries its backup id,
                        // because that id is cleared just below.
                        List<PlayMusicTable> backupPlayMusicTables = playList.getPlayMusicTables();
                        if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE) {
                            // Clearing the key lets the main dao assign a fresh one, so backup ids
                            // cannot clash with rows that stayed in the main session. Favorites
                            // keep their id, which matches the favorite row that was kept.
                            playList.setPlayListId(null);
                            long playListId = playListDao.insert(playList);
                            playList.setPlayListId(playListId);
                        }
                        for (PlayMusicTable playMusicTable : backupPlayMusicTables) {
                            // Each table row also gets a fresh key and is re-pointed to the
                            // playlist's current id before the batch insert.
                            playMusicTable.setPlayMusicId(null);
                            playMusicTable.setPlayListId(playList.getPlayListId());
                        }
                        playMusicTableDao.insertInTx(backupPlayMusicTables);
                    }
                }
                // Caches are reset once, after all playlists and tables are written.
                MusicLibraryHolder.getInstance().resetAll();
                return null;
            }
        });
    }

    /**
     * Appends the task to the delete tasks persisted in AppPrefs, creating the container and its
     * list when they are missing. A null task is ignored, and the list does not drop duplicates.
     */
    public void addDeleteMusicTask(DeleteMusicTask task) {
        if (task == null) {
            return;
        }
        DeleteTasks deleteTasks = AppPrefs.getPendingDeleteTask();
        if (deleteTasks == null) {
            deleteTasks = new DeleteTasks();
        }
        ArrayList<DeleteMusicTask> deleteMusicTasks = deleteTasks.getDeleteMusicTasks();
        if (deleteMusicTasks == null) {
            deleteMusicTasks = new ArrayList<>();
            deleteTasks.setDeleteMusicTasks(deleteMusicTasks);
        }
        deleteMusicTasks.add(task);
        AppPrefs.setPendingDeleteTask(deleteTasks);
    }

    /**
     * record the cloudPlayListIds of the given playLists as pending delete tasks
     *
     * @param playLists playLists
     */
    public void recordCloudIds(PlayList... playLists) {
        if (playLists == null || playLists.length <= 0) {
            return;
        }
        DeleteTasks deleteTasks = AppPrefs.getPendingDeleteTask();
        if (deleteTasks == null) {
            deleteTasks = new DeleteTasks();
        }
        // A set, so an id recorded twice is stored once.
        HashSet<Long> deletePlayListTasks = deleteTasks.getDeletePlayListTasks();
        if (deletePlayListTasks == null) {
            deletePlayListTasks = new HashSet<>();
            deleteTasks.setDeletePlayListTasks(deletePlayListTasks);
        }
        for (PlayList playList : playLists) {
            // Playlists with cloud id 0 were never uploaded and have nothing to delete remotely.
            if (playList.getCloudPlayListId() == 0) {
                continue;
            }
            deletePlayListTasks.add(playList.getCloudPlayListId());
        }
        // Saved even when no id was added, which still stores the container.
        AppPrefs.setPendingDeleteTask(deleteTasks);
    }

    /**
     * Does nothing without a network connection. With no pending delete tasks it goes straight to
     * syncFromCloud. Otherwise the stored tasks are enqueued as a single item and the syncer is
     * started; its finish callback, registered in the constructor, calls syncFromCloud.
     */
    public void syncIfConnected(Context context) {
        if (NetworkUtils.isConnected(context)) {
            DeleteTasks pendingDeleteTask = AppPrefs.getPendingDeleteTask();
            if (pendingDeleteTask == null) {
                syncFromCloud();
            } else {
                syncer.enqueue(pendingDeleteTask);
                syncer.processNext();
            }
        }
    }

    /**
     * Queues custom and YouTube playlists, not favorites, whose cover path is non-empty and lacks
     * http, which are the same paths CloudConverter blanks out. Example: a cover path pointing to
     * a file on the device is queued, while an empty path or one containing http is not.
     */
    public void queueLocalCovers() {
        MusicLibraryHolder.getInstance().getSession().getPlayListDao().queryBuilder().whereOr
                (PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                        PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.YOUTUBE.ordinal()))
                .rx().list().map(new Func1<List<PlayList>, List<PlayList>>() {
            @Override
            public List<PlayList> call(List<PlayList> allLocalPlayLists) {
                List<PlayList> localPayLists = null;
                if (allLocalPlayLists != null && allLocalPlayLists.size() > 0) {
                    localPayLists = new ArrayList<>();
                    for (PlayList playList : allLocalPlayLists) {
                        String picPath = playList.getPicPath();
                        if (!TextUtils.isEmpty(picPath)) {
                            if (!String.valueOf(picPath).contains("http")) {
                                localPayLists.add(playList);
                            }
                        }
                    }
                }
                return localPayLists;
            }
        }).subscribe(new BaseObserver<List<PlayList>>() {
            @Override
            public void onNext(List<PlayList> playLists) {
                super.onNext(playLists);
                if (playLists != null && playLists.size() > 0) {
                    saveQueue.enqueueAll(playLists);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Called even when nothing was queued; processNext then returns at once on the
                // empty queue.
                saveQueue.processNext();
            }
        });
    }

    /**
     * Callback registered with the syncer. It starts a regular pass, which still checks the login
     * and that no worker is busy.
     */
    @Override
    public void onFinished() {
        syncFromCloud();
    }
}
