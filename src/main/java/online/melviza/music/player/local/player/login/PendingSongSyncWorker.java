package online.melviza.music.player.local.player.login;

import free.music.offline.business.net.model.BaseResponse;
import free.music.offline.business.observer.BaseObserver;
import online.melviza.music.player.local.player.data.DeleteTasks;
import online.melviza.music.player.local.player.net.ApiClient;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.TextFormatUtils;

/**
 * Sends each queued DeleteMusicTask to the server in turn. A task removes its play-music ids from
 * one cloud play list.
 */
public class PendingSongSyncWorker extends QueueWorker<DeleteTasks.DeleteMusicTask> {
    @Override
    protected void processNext() {
        // An empty queue ends the chain here, before take could wait.
        if (pending.size() <= 0) return;
        DeleteTasks.DeleteMusicTask deleteTask = null;
        try {
            deleteTask = pending.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (deleteTask == null) return;

        f.m request = f.f_2.a(deleteTask).b(new f.c.e_2<DeleteTasks.DeleteMusicTask, f.f_2<Boolean>>() {
            @Override
            public f.f_2<Boolean> call(DeleteTasks.DeleteMusicTask pDeleteMusicTask) {
                // All ids of one task go in a single request as one joined string.
                return ApiClient.getApi().deleteMusic(pDeleteMusicTask.getCloudPlayListId(), TextFormatUtils.joinLongs(pDeleteMusicTask.getPlayMusicTableIds())).c(new f.c.e_2<BaseResponse<Object>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<Object> pObjectBaseResponse) {
                        return pObjectBaseResponse != null && pObjectBaseResponse.getCode() == 200;
                    }
                });
            }
        }).b(f.g.a_2.c()).c(f.g.a_2.c()).a(f.a.b.a_2.a()).a(new BaseObserver<Boolean>() {
            @Override
            public void a(Boolean result) {
                super.a(result);
                // Starting the next task only after this result keeps requests one at a time.
                processNext();
            }

            @Override
            public void a(Throwable e) {
                super.a(e);
                // A failed request is handled as a false result, so the remaining tasks still run.
                a(false);
            }

            @Override
            public void I_() {
                super.I_();
                if (!subscription.d()) {
                    subscription.c();
                    AppPrefs.setPendingDeleteTask(null);
                }
            }
        });
        subscription.a(request);
    }
}
