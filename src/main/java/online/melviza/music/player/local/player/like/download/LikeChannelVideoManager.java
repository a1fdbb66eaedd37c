/*
 * Supplies one process-wide download manager for liked channel videos, built on the first
 * getInstance call from the application context. It plugs into the shared download base by handing
 * it a config that holds a LikeChannelVideoRepository for storage, and by wrapping each
 * LikeChannelVideo in a ChannelVideoEntry as the observer for its task.
 */
package online.melviza.music.player.local.player.like.download;

import android.annotation.SuppressLint;
import android.content.Context;

import online.melviza.music.player.local.player.dao.entity.LikeChannelVideo;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.event.ChannelVideoEntry;
import online.melviza.music.player.local.player.event.Wrapper;
import online.melviza.music.player.local.player.util.AppContext;

public class LikeChannelVideoManager extends AbstractDownloadManager<LikeChannelVideo> {

    @SuppressLint("StaticFieldLeak")
    private static volatile LikeChannelVideoManager instance;

    /**
     * Lazy creation with a double check: the volatile field lets the unlocked first check see a
     * fully built instance, and the second check under the lock stops two threads that both saw
     * null from each building one.
     */
    public static LikeChannelVideoManager getInstance() {
        if (instance == null) {
            synchronized (LikeChannelVideoManager.class) {
                if (instance == null) {
                    instance = new LikeChannelVideoManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private LikeChannelVideoManager(Context context) {
        super(context);
    }

    @Override
    protected Wrapper createTaskObserver(LikeChannelVideo key) {
        // The key is already a LikeChannelVideo, so the cast has no effect; the wrapping itself
        // happens in toVideoItem.
        return toVideoItem((LikeChannelVideo) key);
    }

    @Override
    protected DownloadConfig createConfig() {
        return new DownloadConfig(
                new LikeChannelVideoRepository(),
                21,
                20,
                2
        );
    }

    protected Wrapper<LikeChannelVideo> toVideoItem(LikeChannelVideo video) {
        return new ChannelVideoEntry(video);
    }

}
