/*
 * Sends queued song deletions to the cloud one task at a time. Each task's PlayMusicTable ids are
 * joined and sent with its cloud play-list id, and every response, success or failure, triggers
 * processNext for the next task. Once the queue is empty, the saved pending delete task is cleared
 * and the finish listener is told.
 */
package online.melviza.music.player.local.player.login;

import free.music.offline.business.remote.response.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.TextFormatUtils;

public class PendingSongSyncWorker extends QueueWorker<DeleteTasks.DeleteMusicTask> {
    private MusicIdSyncWorker.OnSyncFinishedListener listener;

    @Override
    protected void processNext() {
        // An empty queue ends the chain here, before take could wait, and the listener is told the
        // run finished.
        if (pending.size() <= 0) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        DeleteTasks.DeleteMusicTask deleteTask = null;
        try {
            deleteTask = pending.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (deleteTask == null) return;

        // Wrapping the task in just and flatMap runs the API call on the io scheduler, and the
        // result is delivered on the main thread.
        rx.Subscription request = rx.Observable.just(deleteTask).flatMap(new rx.functions.Func1<DeleteTasks.DeleteMusicTask, rx.Observable<Boolean>>() {
            @Override
            public rx.Observable<Boolean> call(DeleteTasks.DeleteMusicTask pDeleteMusicTask) {
                return ApiClient.getApi().deleteCloudPlay(pDeleteMusicTask.getCloudPlayListId(), TextFormatUtils.joinLongs(pDeleteMusicTask.getPlayMusicTableIds())).map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> pObjectBaseResponse) {
                        return pObjectBaseResponse != null && pObjectBaseResponse.getCode() == 200;
                    }
                });
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                // When this response belongs to the last task, the saved pending delete task is
                // cleared before the chain ends.
                if (pending.size() <= 0) {
                    subscription.clear();
                    AppPrefs.setPendingDeleteTask(null);
                }
                // Chains to the next task; with the queue empty this calls the finish listener
                // instead.
                processNext();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request is treated like an unsuccessful one, so the chain continues
                // with the remaining tasks.
                onNext(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The pending task is cleared only if no subscription remains registered at
                // completion.
                if (!subscription.hasSubscriptions()) {
                    subscription.clear();
                    AppPrefs.setPendingDeleteTask(null);
                }
            }
        });
        subscription.add(request);
    }

    public void setFinishListener(MusicIdSyncWorker.OnSyncFinishedListener pListener) {
        this.listener = pListener;
    }
}
