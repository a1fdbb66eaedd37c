/*
 * Sends queued cloud deletions. For each DeleteTasks it first deletes the listed play lists in one
 * batch request, then passes the song-level deletes to an inner PendingSongSyncWorker. Both
 * workers share one finish listener, and whichever finishes the chain calls it. isRunning and
 * cancel cover both workers. Each processNext call handles one queued DeleteTasks.
 */
package online.melviza.music.player.local.player.login;

import android.text.TextUtils;

import free.music.offline.business.remote.response.BaseResponse;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashSet;

public class MusicIdSyncWorker extends QueueWorker<DeleteTasks> {
    private PendingSongSyncWorker songWorker = new PendingSongSyncWorker();
    private DeleteTasks songList;
    private OnSyncFinishedListener listener;

    @Override
    protected void processNext() {
        // The size check keeps take from being reached on an empty queue, and an empty run still
        // reports finished.
        if (pending.size() <= 0) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }

        try {
            songList = pending.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (songList == null) return;

        HashSet<Long> ids = songList.getDeletePlayListTasks();
        // Play-list ids are joined into one request string; an empty result means there is nothing
        // to delete at play-list level.
        String id_list = CloudConverter.getInstance().joinIds(ids);
        // With no play list ids no request is made; song deletes go straight to songWorker.
        if (TextUtils.isEmpty(id_list)) {
            deleteSongsOrFinish();
            return;
        }
        rx.Subscription request = ApiClient.getApi().deleteCloudCategoryBatch(id_list).map(new rx.functions.Func1<BaseResponse<Object>, Boolean>() {
            @Override
            public Boolean call(BaseResponse<Object> pObjectBaseResponse) {
                // The mapped success flag is not read; onCompleted moves on either way.
                return pObjectBaseResponse != null && pObjectBaseResponse.getCode() == 200;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors fall through to onCompleted, so song deletes are still attempted after a
                // failed play-list batch.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                subscription.clear();
                deleteSongsOrFinish();
            }
        });
        subscription.add(request);
    }

    private void deleteSongsOrFinish() {
        // Uses the songList taken in processNext, so this must run after a successful take.
        ArrayList<DeleteTasks.DeleteMusicTask> musicTasks = songList.getDeleteMusicTasks();
        // When song tasks exist, finishing is left to songWorker, which tells the same listener.
        if (musicTasks != null && musicTasks.size() > 0) {
            songWorker.enqueueAll(musicTasks);
            songWorker.processNext();
        } else {
            // With no song tasks the saved pending delete task is cleared here, since songWorker
            // will not run to clear it.
            AppPrefs.setPendingDeleteTask(null);
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || songWorker.isRunning();
    }

    @Override
    public void cancel() {
        super.cancel();
        songWorker.cancel();
    }

    public void setFinishListener(OnSyncFinishedListener pListener) {
        this.listener = pListener;
        // Shared with songWorker so the listener fires once, from whichever worker ends the run.
        songWorker.setFinishListener(pListener);
    }

    public interface OnSyncFinishedListener {
        void onFinished();
    }
}
