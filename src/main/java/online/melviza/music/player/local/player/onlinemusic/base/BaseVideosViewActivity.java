/*
 * Gives video list screens a base built on BasePlayerFragment that answers the VideosView
 * callbacks with empty bodies and calls setThemeAware(true) once the superclass onCreate has run.
 */
package online.melviza.music.player.local.player.onlinemusic.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;

import java.util.List;

import online.melviza.music.player.local.player.base.BasePlayerFragment;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;

/**
 * appendVideos is not implemented here, so every concrete subclass must provide it; each other
 * VideosView callback below does nothing unless overridden.
 */
public abstract class BaseVideosViewActivity<T extends ViewDataBinding> extends BasePlayerFragment<T> implements VideosContract.VideosView {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 as the layout id unless a subclass overrides it.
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
