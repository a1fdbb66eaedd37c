/*
 * Supplies a single shared download manager for liked short videos, created on the first
 * getInstance call from the application context. The config it returns hands the download base a
 * LikeShortVideoRepository for storage, and each LikeShortVideo is wrapped in a ShortVideoEntry to
 * serve as the observer for its task.
 */
package online.melviza.music.player.local.player.like.download;

import android.annotation.SuppressLint;
import android.content.Context;

import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.event.ShortVideoEntry;
import online.melviza.music.player.local.player.event.Wrapper;
import online.melviza.music.player.local.player.util.AppContext;

public class LikeShortVideoManager extends AbstractDownloadManager<LikeShortVideo> {

    @SuppressLint("StaticFieldLeak")
    private static volatile LikeShortVideoManager instance;

    /**
     * The volatile field and the second null check inside the synchronized block together ensure
     * that threads racing on first use end up sharing one instance.
     */
    public static LikeShortVideoManager getInstance() {
        if (instance == null) {
            synchronized (LikeShortVideoManager.class) {
                if (instance == null) {
                    instance = new LikeShortVideoManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private LikeShortVideoManager(Context context) {
        super(context);
    }

    @Override
    protected Wrapper createTaskObserver(LikeShortVideo key) {
        // The cast repeats the declared type of the key; toVideoItem does the wrapping.
        return toVideoItem((LikeShortVideo) key);
    }

    @Override
    protected DownloadConfig createConfig() {
        return new DownloadConfig(
                new LikeShortVideoRepository(),
                19,
                18,
                1
        );
    }

    protected Wrapper<LikeShortVideo> toVideoItem(LikeShortVideo video) {
        return new ShortVideoEntry(video);
    }

}
