/*
 * Gives video list screens a fragment base that fills in the VideosView callbacks with empty
 * bodies and returns 0 from getLayoutId. appendVideos is left to concrete subclasses, since this
 * class doesn't implement it.
 */
package online.melviza.music.player.local.player.onlinemusic.base;

import android.databinding.ViewDataBinding;

import java.util.List;

import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;

public abstract class BaseVideosViewFragment<T extends ViewDataBinding> extends BasePlayerFragment<T> implements VideosContract.VideosView {

    /**
     * A subclass that inflates its own layout overrides this to return it.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public void showMusicPage(int page, List<Music> musicList) {

    }

    @Override
    public void showVideoList(List<YouTubeVideo> videos) {

    }

    @Override
    public void showMusicItem(Music music, int code) {

    }

    @Override
    public void setLoading(int code) {

    }

    @Override
    public void hideLoading() {

    }
}
