/*
 * Pairs the downloaded-video list screen with its presenter. The presenter loads, refreshes and
 * deletes videos and can drop its subscriptions, while the view receives the presenter and
 * displays the resulting list.
 */
package online.melviza.music.player.local.player.musicstore.presenter;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public interface ListVideoContract {
    interface ListVideoPresenter extends Dismissible {
        void refreshVideos();

        void deleteVideos(List<ListVideo> videos);

        void deleteVideo(ListVideo video);

        void unsubscribe();

        void loadVideos();
    }

    interface ListVideoView extends ValueCallback<ListVideoPresenter> {
        void showVideos(List<ListVideo> videos);
    }
}
