/*
 * Supplies one shared download manager for music, built on the first getInstance call from the
 * application context. Its config hands the download base a MusicLikeRepository for storage, and
 * each Music is wrapped in a MusicWrapper to act as the observer for its task.
 */
package online.melviza.music.player.local.player.like.download;

import android.content.Context;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.event.MusicWrapper;
import online.melviza.music.player.local.player.event.Wrapper;
import online.melviza.music.player.local.player.util.AppContext;

public class MusicLikeManager extends AbstractDownloadManager<Music> {

    private static volatile MusicLikeManager instance;

    /**
     * A double-checked creation that relies on the volatile field so that concurrent first calls
     * share one instance.
     */
    public static MusicLikeManager getInstance() {
        if (instance == null) {
            synchronized (MusicLikeManager.class) {
                if (instance == null) {
                    instance = new MusicLikeManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private MusicLikeManager(Context context) {
        super(context);
    }

    @Override
    protected Wrapper createTaskObserver(Music key) {
        // The cast matches the declared key type; toMusicItem does the wrapping.
        return toMusicItem((Music) key);
    }

    @Override
    protected DownloadConfig createConfig() {
        return new DownloadConfig(new MusicLikeRepository(), 6, 5, 0);
    }

    protected Wrapper<Music> toMusicItem(Music video) {
        return new MusicWrapper(video);
    }
}
