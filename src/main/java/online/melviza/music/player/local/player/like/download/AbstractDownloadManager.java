/*
 * Keeps a batch of downloadable items moving through the FileDownloader library one at a time,
 * tracks which are pending, waiting, completed or failed, and shows a progress notification and a
 * summary notification. A call to enqueue builds a library task on an io thread and hands it to a
 * serial queue on the main thread. While a build is in flight, currentTask is set and later items
 * park in waitingList; each build's onCompleted takes the next one. Library events fan out to
 * DownloadListeners and DownloadCallbacks, update the entity store and schedule a debounced
 * notification refresh. Subclasses supply the store, notification ids and the event-bus payload.
 */
package online.melviza.music.player.local.player.like.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.file.downloader.DownloadTask;
import com.file.downloader.util.FileDownloadSerialQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.video.VideoQuality;
import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.AdsManager;
import online.melviza.music.player.local.player.base.notification.NotificationBuilderFactory;
import online.melviza.music.player.local.player.callback.MessageEvent;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.DownloadedStatus;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.data.DownloadingStatus;
import online.melviza.music.player.local.player.event.Marker;
import online.melviza.music.player.local.player.event.Wrapper;
import online.melviza.music.player.local.player.like.fragment.StreamQualityDialog;
import online.melviza.music.player.local.player.like.listener.DownloadCallback;
import online.melviza.music.player.local.player.like.listener.DownloadListener;
import online.melviza.music.player.local.player.notification.DownloadedNotification;
import online.melviza.music.player.local.player.notification.DownloadingNotification;
import online.melviza.music.player.local.player.util.AppContext;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.FileUtils;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ToastUtils;

/**
 * Base for concrete managers; subclasses provide createConfig, which is called from this
 * constructor, and createTaskObserver, which is used after each completed download.
 */
public abstract class AbstractDownloadManager<D extends Downloadable> implements DownloadManager<D> {

    /**
     * Used to reach the notification service, trigger media scans and read the network type.
     */
    private Context context;

    /**
     * Built once in the constructor; its store persists items and its two ids pick which
     * notifications are shown or cancelled.
     */
    private DownloadConfig config;

    /**
     * Holds the item whose task is being built; a build is in flight only while this is non-null
     * and still subscribed.
     */
    private TaskHandle currentTask;

    private NotificationManager notificationManager;

    /**
     * Runs built tasks one after another; stop shuts it down and swaps in a new instance, so a
     * reference kept elsewhere can point to a retired queue.
     */
    private FileDownloadSerialQueue taskSet = new FileDownloadSerialQueue();

    /**
     * Primary keys of downloaded items.
     */
    private Set<String> downloadedKeys = new HashSet<>();

    /**
     * Items added for download that are not downloaded yet.
     */
    private Set<D> pendingItems = new HashSet<>();

    /**
     * Items that arrived while another task was being built, in arrival order; the head is built
     * next and stays in the list until its own build completes.
     */
    private ArrayList<D> waitingList = new ArrayList<>();

    /**
     * Download ids counted as failed in the current batch; with completedIds it gives the done
     * count, and clearRecords empties both.
     */
    private Set<Integer> failedIds = new HashSet<>();

    private Set<Integer> completedIds = new HashSet<>();

    /**
     * Contains added tasks from current download batch.
     */
    private Set<D> activeItems = new HashSet<>();

    /**
     * Each gets every library event, wrapped in a new DownloadTask per call.
     */
    private Set<DownloadListener> taskListeners = new HashSet<>();

    /**
     * Receive add, remove and refresh hooks plus the paused and started tips.
     */
    private Set<DownloadCallback> callbacks = new HashSet<>();

    /**
     * Message 1000 is the only one handled; scheduleNotify removes any queued one before posting,
     * so a burst of events ends in one notification update.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                updateNotification();
            }
        }
    };

    /**
     * Attached to every task built in enqueue, so each event here belongs to a task tagged with
     * its item.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int progress, int total) {
            super.pending(task, progress, total);
            for (DownloadListener listener : taskListeners) {
                listener.onPending(new DownloadTask(task), progress, total);
            }
            Logger.info("TAG", "pending");
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            for (DownloadListener listener : taskListeners) {
                listener.onStarted(new DownloadTask(task));
            }
            Logger.info("TAG", "started");
            scheduleNotify();
        }

        @Override
        protected void connected(BaseDownloadTask task, String dest, boolean resume, int progress, int total) {
            super.connected(task, dest, resume, progress, total);
            for (DownloadListener listener : taskListeners) {
                listener.onConnected(new DownloadTask(task), dest, resume, progress, total);
            }
            Logger.info("TAG", "connected");
        }

        @Override
        protected void progress(final BaseDownloadTask task, int progress, int total) {
            super.progress(task, progress, total);
            for (DownloadListener listener : taskListeners) {
                listener.onProgress(new DownloadTask(task), progress, total);
            }
            Logger.info("TAG", "progress");
        }

        // Besides notifying, this deletes the tagged item from the store and records the id as
        // failed; adding after scheduleNotify is harmless because the update runs a second later.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            if (e instanceof FileDownloadOutOfSpaceException) {
                ToastUtils.showToast(R.string.like_error_out_of_space);
            }
            for (DownloadListener listener : taskListeners) {
                listener.onError(new DownloadTask(task), e);
            }
            for (DownloadCallback callback : callbacks) {
                callback.scheduleRefresh();
            }
            Logger.info("TAG", "error");
            Object ob = task.getTag(R.id.download_music_id);
            // The tag is the item set in enqueue; the cast to D is unchecked.
            if (ob instanceof Downloadable) {
                Downloadable item = (Downloadable)ob;
                config.store.delete((D)item).subscribe(new BaseObserver<D>());
            }
            scheduleNotify();
            failedIds.add(task.getId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int progress, int total) {
            super.paused(task, progress, total);
            for (DownloadListener listener : taskListeners) {
                listener.onPaused(new DownloadTask(task), progress, total);
            }
            for (DownloadCallback callback : callbacks) {
                callback.scheduleRefresh();
            }
            Logger.info("TAG", "paused");
        }

        // Reads the real size from the file on disk, marks the item downloaded and saves it; only
        // after the save completes is the subclass wrapper posted on the event bus.
        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            Object ob = task.getTag(R.id.download_music_id);
            if (ob instanceof Downloadable) {
                final Downloadable item = (Downloadable)ob;
                File file = new File(task.getPath());
                item.setFileSize(file.length());
                item.setDownloaded(true);
                config.store.save((D)item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MessageEvent<Downloadable>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            scheduleNotify();
                            EventBusManager.getInstance().post(createTaskObserver((D) item));
                        }
                    });

                // Lets the media library pick up the new file.
                MusicUtils.notifyMediaScan(context, file);

                // These three updates make the item count as done, answer isKeyDownloaded and drop
                // out of pendingItems and resumeAll.
                completedIds.add(task.getId());
                downloadedKeys.add(item.getPrimarykey());
                pendingItems.remove(item);
            }
            for (DownloadListener listener : taskListeners) {
                listener.onCompleted(new DownloadTask(task));
            }
            for (DownloadCallback callback : callbacks) {
                callback.scheduleRefresh();
            }
            AppPrefs.putBoolean("PREFS_KEY_LIKING_TIPS", true);
            Logger.info("TAG", "completed");
        }

    };

    /**
     * createConfig runs here, before a subclass constructor body or field initializers, so it must
     * not read subclass fields; loadDownloaded needs config.store, so it comes after.
     */
    AbstractDownloadManager(Context context) {
        this.context = context;
        config = createConfig();
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        loadDownloaded();
    }

    /**
     * Adds the item to the batch and the pending set. If a build is in flight, the item is parked
     * in waitingList once; otherwise a task is built on an io thread and queued on the main
     * thread.
     */
    public void enqueue(final D item) {
        if (item == null) {
            return;
        }
        activeItems.add(item);

        // False when an equal item is already pending, as with resumeAll; callbacks then get
        // scheduleRefresh instead of onDownloadAdded.
        boolean isNew = pendingItems.add(item);

        if (hasCurrentTask()) {
            if (!waitingList.contains(item)) {
                waitingList.add(item);
                for (DownloadCallback callback : callbacks) {
                    callback.onDownloadAdded(item);
                }
            }
            scheduleNotify();
            return;
        }

        //Download should run in background thread.
        Subscription sub = Observable.just(item)
                .map(new Func1<Downloadable, BaseDownloadTask>() {
                    @Override
                    public BaseDownloadTask call(Downloadable item) {
                        String url = item.getDownloadUrl();
                        String path = item.getDownloadPath();
                        // Progress is reported up to 100 times per task, the item rides along as
                        // the tag, and the wifi flag is read when the task is built.
                        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                                .setPath(path)
                                .setWifiRequired(DataManager.isWifiDownloadOnly())
                                .setCallbackProgressTimes(100)
                                .setTag(R.id.download_music_id, item)
                                .setListener(downloadListener);
                        // The id depends only on url and path, so the same pair always maps to the
                        // same id, which pause and removeWaitingTask later look up; a stale stored
                        // id is replaced and saved.
                        int id = FileDownloadUtils.generateId(item.getDownloadUrl(), item.getDownloadPath());
                        if (item.getDownloadId() != id) {
                            item.setDownloadId(id);//Add download id into cached entity and update the entry in store.
                            config.store.save(item).subscribe(new BaseObserver<D>());
                        }
                        return task;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDownloadTask>() {
                    @Override
                    public void onNext(BaseDownloadTask downloadTask) {
                        super.onNext(downloadTask);
                        taskSet.enqueue(downloadTask);
                    }

                    // Uses the stored id, or regenerates it when 0, so the failure is still
                    // counted, then runs onCompleted so the next waiting item is not stuck.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        int id = item.getDownloadId();
                        if (id == 0) {
                            id = FileDownloadUtils.generateId(item.getDownloadUrl(), item.getDownloadPath());
                        }
                        failedIds.add(id);
                        onCompleted();
                    }

                    // Runs once the task is in taskSet, not when the download ends. Example: A, B,
                    // C enqueued quickly gives A building and waitingList [B, C]; A completes, so
                    // B is built; B completes and removes itself, leaving [C], which is built
                    // next.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (waitingList.contains(item)) {
                            waitingList.remove(item);
                        }
                        currentTask = null;
                        if (waitingList.size() > 0) {
                            enqueue(waitingList.get(0));
                        }
                    }

                });
        // Assigned after subscribe; results are observed on the main thread, so when enqueue is
        // called there, onCompleted cannot clear this before it is set.
        currentTask = new TaskHandle<>(sub, item);

        for (DownloadCallback callback : callbacks) {
            if (isNew) {
                callback.onDownloadAdded(item);
            } else {
                callback.scheduleRefresh();
            }
        }
        scheduleNotify();
    }

    /**
     * Drops the item from every tracking set, then stops it where it is: an in-flight build is
     * cancelled, a parked item is unlisted, and a task in taskSet is removed from its waiting
     * tasks or else paused by id.
     */
    @Override
    public void remove(D item) {
        if (item == null) {
            return;
        }
        activeItems.remove(item);

        downloadedKeys.remove(item.getPrimarykey());

        pendingItems.remove(item);

        failedIds.remove(item.getDownloadId());

        if (hasCurrentTask() && item.equals(currentTask.item)) {
            currentTask.unsubscribe();
            // Taken out of waitingList before startNextWaiting, so the removed item is not picked
            // as the next one.
            waitingList.remove(item);
            startNextWaiting();
        } else if (waitingList.contains(item)) {
            waitingList.remove(item);
        } else {
            if (!taskSet.removeWaitingTask(item.getDownloadId())) {
                FileDownloader.getImpl().pause(item.getDownloadId());
            }
            if (!hasCurrentTask()) {
                startNextWaiting();
            }
        }

        for (DownloadCallback callback : callbacks) {
            callback.onDownloadRemoved(item);
        }
        scheduleNotify();
    }

    /**
     * True if the item is parked or being built, sits in taskSet under its download id, or has a
     * stored status from 1 to 6; a null item gives false.
     */
    @Override
    public boolean isQueued(D item) {
        if (item == null) {
            return false;
        }
        if (isWaiting(item)) {
            return true;
        }
        if (taskSet.contains(item.getDownloadId())) {
            return true;
        }
        switch (item.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * A working id of 0 with no waiting tasks means taskSet is idle.
     */
    private boolean hasActiveTasks() {
        return taskSet.getWorkingTaskId() != 0 || taskSet.getWaitingTaskCount() > 0;
    }

    /**
     * Covers all three layers: tasks in taskSet, parked items and a build in flight.
     */
    @Override
    public boolean hasPending() {
        return hasActiveTasks() || waitingList.size() > 0 || hasCurrentTask();
    }

    public boolean hasDownloadedKeys() {
        return downloadedKeys.size() > 0;
    }

    /**
     * A null or empty key is never reported as downloaded.
     */
    public boolean isKeyDownloaded(String key) {
        return (!TextUtils.isEmpty(key) && downloadedKeys.contains(key));
    }

    @Override
    public void toggleDownload() {
        if (hasPending()) {
            stop(false);
        } else {
            resumeAll();
        }
    }

    public boolean isWaiting(D item) {
        if (item == null) {
            return false;
        }
        // With wifi-only on and FileDownloadUtils.isNetworkNotOnWifiType() true, nothing reports as waiting;
        // onNetworkChanged stops everything under the same condition.
        if (DataManager.isWifiDownloadOnly() && FileDownloadUtils.isNetworkNotOnWifiType()) {
            return false;
        }
        // Items already handed to taskSet do not count here; isQueued covers them.
        return waitingList.contains(item) || (hasCurrentTask() && currentTask.item.equals(item));
    }

    /**
     * Cancels the build and clears waitingList, with both counted as failed when failed is true,
     * then replaces taskSet. pendingItems is kept, so resumeAll can restart the same items.
     */
    public void stop(boolean failed) {
        if (hasCurrentTask()) {
            currentTask.unsubscribe();
            if (failed) {
                int taskId = currentTask.getDownloadId();
                failedIds.add(taskId);
            }
        }

        if (!waitingList.isEmpty()) {
            if (failed) {
                for (D item : waitingList) {
                    failedIds.add(item.getDownloadId());
                }
            }
            waitingList.clear();
        }

        taskSet.shutdown();

        taskSet = new FileDownloadSerialQueue();

        for (DownloadCallback callback : callbacks) {
            callback.scheduleRefresh();
            callback.showDownloadPausedTip();
        }

        // With nothing done in this batch, the progress notification goes away; otherwise the
        // scheduled update finds nothing pending and shows the completed or failed summary.
        if (failedIds.size() <= 0 && completedIds.size() <= 0) {
            notificationManager.cancel(config.activeNotificationId);
            clearRecords();
        } else {
            scheduleNotify();
        }
    }

    /**
     * The first item starts a build and sets currentTask, so the rest park in waitingList; all are
     * already pending, so isNew is false for each.
     */
    private void resumeAll() {
        if (pendingItems == null || pendingItems.size() <= 0) {
            return;
        }

        for (D item : pendingItems) {
            enqueue(item);
        }

        for (DownloadCallback callback : callbacks) {
            callback.scheduleRefresh();
            callback.showDownloadStartedTip();
        }
    }

    /**
     * Removes the item from the batch, then cancels it if it is being built, unlists it if it is
     * parked, or otherwise acts on its stored status: -4, -2 and -1 enqueue it, and 1 to 6 pause
     * it by id.
     */
    @Override
    public void retry(D item) {
        if (item == null) {
            return;
        }
        activeItems.remove(item);

        if (hasCurrentTask() && item.equals(currentTask.item)) {
            currentTask.unsubscribe();
            startNextWaiting();
        } else if (waitingList.contains(item)) {
            waitingList.remove(item);
        } else {
            switch (item.getStatus()) {
                // Status -3 also deletes the file at the download path before enqueueing again.
                // Status 0 is enqueued only when taskSet.removeWaitingTask gives false.
                case -4:
                case -2:
                case -1:
                    enqueue(item);
                    break;
                case -3:
                    FileUtils.deleteFile(new File(item.getDownloadPath()));
                    enqueue(item);
                    break;
                case 0:
                    if (!taskSet.removeWaitingTask(item.getDownloadId())) {
                        enqueue(item);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // After the pause, the next parked item starts only when no build is in
                    // flight.
                    FileDownloader.getImpl().pause(item.getDownloadId());
                    if (!hasCurrentTask()) {
                        startNextWaiting();
                    }
                    break;
            }
        }
        scheduleNotify();
    }

    /**
     * Acts only when taskSet has no waiting tasks; the head is removed first, so the following
     * enqueue builds it rather than parking it again.
     */
    private void startNextWaiting() {
        if (!(taskSet.getWaitingTaskCount() > 0) && waitingList.size() > 0) {
            Downloadable temp = waitingList.get(0);
            waitingList.remove(0);
            enqueue((D)temp);
        }
    }

    public void startDownload(final Activity activity, final D item) {
        startDownloadWithQuality(activity, item, false);
    }

    /**
     * Shows the quality dialog only when auto quality is off, the item supports quality and the
     * activity is a FragmentActivity; the chosen resolution is set on the item before it goes on.
     */
    public void startDownloadWithQuality(final Activity activity, final D item, final boolean isFromStream) {
        if (!DataManager.isStreamLikeAutoQuality() && item.isSupportQuality() && activity instanceof FragmentActivity) {
            StreamQualityDialog dialog = new StreamQualityDialog();
            dialog.setDownloadMode(0);
            dialog.setOption(!isFromStream);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager());
            dialog.setListener(new StreamQualityDialog.QualityChoiceListener() {
                @Override
                public void onQualityChosen(VideoQuality quality) {
                    item.setQuality(quality.videoResolution);
                    checkExistsAndDownload(activity, item, isFromStream);
                }
            });
        } else {
            checkExistsAndDownload(activity, item, isFromStream);
        }
    }

    /**
     * Asks the store on an io thread and handles the answer on the main thread: true adds the
     * item, with the wifi-only dialog first when network type is 4, and false only shows a toast
     * whose text depends on whether this is a MusicLikeManager.
     */
    private void checkExistsAndDownload(final Activity activity, final D item, final boolean isFromStream) {
        config.store.exists(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageEvent<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        int type = NetworkUtils.getNetworkType(context);
                        if (aBoolean) {
                            if (DataManager.isWifiDownloadOnly() && type == 4) {
                                DialogHelper.showWifiOnlyDialog(activity, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Auto turn off 'Download Only Wifi'
                                        AppPrefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                                        addToDownload(item);
                                    }
                                }, isFromStream);
                                // Returns before the network toast; the item is added only if the
                                // dialog is confirmed.
                                return;
                            }
                            addToDownload(item);
                        }
                        // Network type 0 shows the no-network toast even after the item was added.
                        if (type == 0) {
                            ToastUtils.showToast(R.string.no_network);
                        } else if (!aBoolean) {
                            ToastUtils.showToast(AbstractDownloadManager.this instanceof MusicLikeManager ? R.string.download_has_add_to_download : R.string.download_has_add_to_videos_download);
                        }
                    }
                });
    }

    /**
     * Shows an interstitial ad and posts a Marker before queuing, then confirms with a toast.
     */
    private void addToDownload(D item) {
        AdsManager.getInstance().showDownInterstitialAd(AppContext.getContext(), "reward_one_rate");
        EventBusManager.getInstance().post(new Marker());
        enqueue(item);
        ToastUtils.showToast(R.string.download_add_to_download);
    }

    /**
     * Prefers the task running in taskSet, then the one being built, then the head of waitingList,
     * and falls back to "--".
     */
    public String getCurrentTitle() {
        BaseDownloadTask runningTask = taskSet.getWorkingTask();
        if (runningTask != null) {
            Downloadable temp = (Downloadable) runningTask.getTag(R.id.download_music_id);
            if (temp != null) {
                return temp.getTitle();
            }
        }

        if (hasCurrentTask()) {
            return currentTask.getTitle();
        }

        if (waitingList.size() > 0) {
            return waitingList.get(0).getTitle();
        }
        return "--";
    }

    /**
     * Does nothing when idle; under the same wifi-only condition as isWaiting, stop(true) counts
     * every stopped item as failed.
     */
    public void onNetworkChanged(boolean showToast) {
        if (!hasPending()) {
            return;
        }
        if (DataManager.isWifiDownloadOnly() && FileDownloadUtils.isNetworkNotOnWifiType()) {
            stop(true);
            if (showToast) {
                Toast.makeText(AppContext.getContext(), R.string.download_only_wifi_off_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Set<D> getAll() {
        return pendingItems;
    }

    public int getDownloadedCount() {
        return downloadedKeys.size();
    }

    @Override
    public void addListener(DownloadListener listener) {
        if (listener != null) {
            taskListeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        if (listener != null) {
            taskListeners.remove(listener);
        }
    }

    @Override
    public void addCallback(DownloadCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(DownloadCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Rebuilds both sets from the store. Items not yet downloaded go into pendingItems inside the
     * filter, which runs on the main thread after observeOn; downloaded keys arrive in lists of up
     * to 100, e.g. 250 keys come in batches of 100, 100 and 50.
     */
    public void loadDownloaded() {
        pendingItems.clear();
        downloadedKeys.clear();
        config.store.getAll()
            .flatMap(new Func1<List<D>, Observable<D>>() {
                @Override
                public Observable<D> call(List<D> list) {
                    return Observable.from(list);
                }
            })
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(new Func1<D, Boolean>() {
                @Override
                public Boolean call(D item) {
                    boolean isDownloaded = item.isDownloaded();
                    if (!isDownloaded) {
                        pendingItems.add(item);
                    }
                    return isDownloaded;
                }
            })
            .map(new Func1<D, String>() {
                @Override
                public String call(D item) {
                    return item.getPrimarykey();
                }
            })
            .buffer(100)
            .subscribe(new BaseObserver<List<String>>() {
                @Override
                public void onNext(List<String> list) {
                    super.onNext(list);
                    if (list != null && list.size() > 0) {
                        downloadedKeys.addAll(list);
                    }
                }
            });
    }

    /**
     * Each call pushes the update one second later, so only the last of several quick calls takes
     * effect.
     */
    private void scheduleNotify() {
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * While work is pending, shows done = completed plus failed out of activeItems.size(), e.g. 2
     * completed and 1 failed of 5 shows 3 of 5. Otherwise it shows the summary when anything
     * finished and clears records, so the next batch counts from zero.
     */
    private void updateNotification() {
        if (hasPending()) {
            int doneCount = completedIds.size() + failedIds.size();
            DownloadingNotification buildMe = new DownloadingNotification(context, new DownloadingStatus(doneCount, activeItems.size(), getCurrentTitle(), config.maxConcurrent));
            NotificationBuilderFactory.getInstance().createBuilder(buildMe).show(config.activeNotificationId);
            notificationManager.cancel(config.completedNotificationId);
        } else {
            //Download task completed
            int completed = completedIds.size();
            int failed = failedIds.size();
            if (completed > 0 || failed > 0) {
                DownloadedNotification buildMe = new DownloadedNotification(context, new DownloadedStatus(completed, failed, config.maxConcurrent));
                NotificationBuilderFactory.getInstance().createBuilder(buildMe).show(config.completedNotificationId);
            }
            notificationManager.cancel(config.activeNotificationId);
            clearRecords();
        }
    }

    private void clearRecords() {
        completedIds.clear();
        failedIds.clear();
        activeItems.clear();
    }

    /**
     * An unsubscribed handle counts as no task, so cancelling is enough to free the slot without
     * clearing the field.
     */
    private boolean hasCurrentTask() {
        return (currentTask != null && !currentTask.isUnsubscribed());
    }

    /**
     * The returned wrapper is posted on the event bus after a completed item is saved.
     */
    protected abstract Wrapper<D> createTaskObserver(D item);

    protected abstract DownloadConfig createConfig();

    /**
     * Pairs the subscription of an in-flight build with the item it builds, so the build can be
     * cancelled and the item compared.
     */
    private static class TaskHandle<D extends Downloadable> {

        private Subscription subscription;

        private D item;

        TaskHandle(Subscription sub, D item) {
            this.subscription = sub;
            this.item = item;
        }

        public void unsubscribe() {
            subscription.unsubscribe();
        }

        public boolean isUnsubscribed() {
            return subscription.isUnsubscribed();
        }

        public int getDownloadId() {
            return item.getDownloadId();
        }

        public String getTitle() {
            return item.getTitle();
        }

    }

}
