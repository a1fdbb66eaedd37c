/*
 * Binds one playlist row: its title, a cover image, the first three track titles (which arrive
 * asynchronously from a YouTubePlaylistInteractor) and the play/pause button via
 * bindYouTubeButton. Each full bind reuses the holder's single interactor, cancels the previous
 * load, clears the cover, previews and button listener, then subscribes anew. A payload refresh
 * only rebinds the button from the cached videos.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.view.View;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemSecondMusicBinding;
import online.melviza.music.player.local.player.callback.ApiSubscriber;
import online.melviza.music.player.local.player.net.model.YouTubeVideo;
import online.melviza.music.player.local.player.net.onlinemodel.PlayListData;
import online.melviza.music.player.local.player.search.interactor.YouTubePlaylistInteractor;
import online.melviza.music.player.local.player.util.MusicUtils;

/**
 * 歌单对象
 */

public class PlayListHolder2 extends PlayButtonHolder<PlayListData, ItemSecondMusicBinding> {
    /**
     * Created on the first bind and given each later playlist through setData.
     */
    private YouTubePlaylistInteractor model;
    /**
     * Non-empty result of the current bind's loadMusics, or null. Payload refreshes reuse it
     * without loading again.
     */
    List<YouTubeVideo> videos;
    /**
     * Kept so the next bind can cancel a load still running for the previous playlist, whose
     * result would otherwise fill this recycled row.
     */
    private rx.Subscription loadSubscription;
    public PlayListHolder2(ItemSecondMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bindDataWithPayloads(PlayListData playlist, List<Object> payloads) {
        super.bindDataWithPayloads(playlist, payloads);
        if (payloads.isEmpty()) {
            bindData(playlist);
        } else {
            // Returns when no full bind has run yet.
            if (model == null || model == null || data == null) {
                return;
            }
            // If the load has not delivered yet, videos is null and the button is hidden.
            bindYouTubeButton(model, videos, data.getPlayingListId(), binding.playlistPlayPause);
        }
    }

    @Override
    public void bindData(final PlayListData playList) {
        super.bindData(playList);
        binding.title.setText(playList.getTitle());
        if (model == null) {
            model = new YouTubePlaylistInteractor(playList);
        } else {
            model.setData(playList);
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Cleared along with the previous load, so a payload refresh before new data arrives hides
        // the button.
        videos = null;
        // Cancels any pending Glide request on the recycled cover before the placeholder is shown.
        com.bumptech.glide.Glide.with(binding.getRoot()).clear(binding.coverImg);
        binding.coverImg.setImageResource(R.mipmap.unloaded_img);
        binding.previewFirst.setText("");
        binding.previewSecond.setText("");
        binding.previewThird.setText("");
        // The old click listener belongs to the previous playlist, so it is removed until the new
        // videos arrive.
        binding.playlistPlayPause.setOnClickListener(null);
        binding.playlistPlayPause.setVisibility(MusicUtils.isExternalPlayerRequired() ? View.GONE : View.VISIBLE);
        // Loading runs on a new thread and results come back on the main thread.
        loadSubscription = model.loadMusics() .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new ApiSubscriber< List<YouTubeVideo>>() {
                    @Override
                    public void onNext(List<YouTubeVideo> data) {
                        super.onNext(data);
                        // Null or empty results leave the cover and previews cleared by this bind
                        // and hide the button.
                        if (data != null && data.size() > 0) {
                            videos = data;
                            // Uses the id of the playlist captured by this bind.
                            bindYouTubeButton(model, videos, playList.getPlayingListId(), binding.playlistPlayPause);
                            // Only indexes 0 to 2 are shown; with five videos the loop fills three
                            // previews and breaks at index 3.
                            for (int i = 0; i < data.size(); i++) {
                                if (0 == i) {
                                    YouTubeVideo video = data.get(i);
                                    com.bumptech.glide.Glide.with(binding.getRoot()).load(video.getCoverPath())
                                            .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.unloaded_img).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                                            .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200))
                                            .into(binding.coverImg);
                                    // i+1 is added as an int before the string is joined, so index
                                    // 0 shows as "1." followed by the title.
                                    binding.previewFirst.setText(i+1 + "." + video.getTitle());
                                } else if (1 == i) {
                                    YouTubeVideo video = data.get(i);
                                    binding.previewSecond.setText(i+1 +  "." + video.getTitle());

                                } else if (2 == i) {
                                    YouTubeVideo video = data.get(i);
                                    binding.previewThird.setText(i+1 +  "." + video.getTitle());

                                } else {
                                    break;
                                }
                            }
                        } else {
                            bindYouTubeButton(model, null, playList.getPlayingListId(), binding.playlistPlayPause);
                        }
                    }
                });
    }
}
