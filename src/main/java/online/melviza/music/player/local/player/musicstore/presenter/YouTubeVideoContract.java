/*
 * Pairs the artist video screen with its presenter. The view receives the presenter, shows either
 * converted Music items tagged with a type or online YouTube videos, and has two separate
 * callbacks for hiding loading.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;

public interface YouTubeVideoContract {

    interface YouTubeVideoView extends ValueCallback<YouTubeVideoPresenter> {

        void showMusics(int type, List<Music> musics);

        void showYouTubeVideos(List<YouTubeVideo> videos);

        void hideLoading2();

        void hideLoading();
    }

    interface YouTubeVideoPresenter extends Dismissible {
    }
}
