/*
 * Binds one playlist card in a list: title, rounded cover image and a play button whose state
 * comes from the PlayButtonHolder base. Tapping the card opens the playlist screen. For a
 * CustomizedSecondType entry, a tap counter kept in AppPrefs may instead post a
 * SecondTypeSelection event while the user is not logged in. A rebind with payloads only refreshes
 * the play button; a full bind also resets the click listener, text and image.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.business.stats.AnalyticsHelper;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicRecommendationBinding;
import online.melviza.music.player.local.player.event.SecondTypeSelection;
import online.melviza.music.player.local.player.login.LoginManager;
import online.melviza.music.player.local.player.net.onlinemodel.CustomizedSecondType;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class CustomPlaylistHolder extends PlayButtonHolder<OnlineSecondType, ItemOnlineMusicRecommendationBinding> {

    /**
     * Stored preference keys: the counter holds -1 until the first counted tap and then 0, 1, 2
     * and so on; while the second flag reads true, no counting or prompting takes place.
     */
    private static final String KEY_ENTER_COUNT = "CUSTOM_SONGS_ENTER_COUNT";
    private static final String KEY_ENTER_COUNT_NOT_REMIND = "CUSTOM_SONGS_ENTER_COUNT_NOT_REMIND";

    public CustomPlaylistHolder(ItemOnlineMusicRecommendationBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindDataWithPayloads(OnlineSecondType link, List<Object> payloads) {
        super.bindDataWithPayloads(link, payloads);
        // A rebind with payloads is a partial update, so only the play button is redrawn and the
        // listener, text and image from the last full bind stay in place.
        if (payloads.isEmpty()) {
            bindData(link);
        } else {
            bindPlayButton(data, binding.playlistPlayPause);
        }
    }

    @Override
    public void bindData(OnlineSecondType link) {
        super.bindData(link);
        bindPlayButton(data, binding.playlistPlayPause);
        // The play button is hidden whenever MusicUtils.isExternalPlayerRequired() returns true
        // and is shown otherwise.
        binding.playlistPlayPause.setVisibility(MusicUtils.isExternalPlayerRequired() ? View.GONE : View.VISIBLE);
        // The listener captures this bind's link, and each full bind replaces it.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only customized entries are counted, and only while the not-remind flag is
                // false; every other tap opens the playlist directly.
                if (!AppPrefs.getBoolean3(KEY_ENTER_COUNT_NOT_REMIND, false) && link instanceof CustomizedSecondType) {
                    int lastCount = AppPrefs.getInt3(KEY_ENTER_COUNT, -1);
                    int enterCount = lastCount;
                    boolean firstTimeClick = false;
                    // Worked trace: the stored value is -1 on the first tap, so it becomes 0 with
                    // firstTimeClick set; later taps store 1, 2, 3, 4, so a logged-out user is
                    // prompted on taps one, three and five.
                    if (enterCount == -1) {
                        enterCount = 0;
                        firstTimeClick = true;
                    } else {
                        enterCount += 1;
                    }
                    // The counter is saved before the login check, so it advances on every counted
                    // tap even when the user is logged in.
                    AppPrefs.putInt3(KEY_ENTER_COUNT, enterCount);
                    // Users who are not logged in get a prompt on the first entry and on every second one after it
                    if (!LoginManager.getInstance().isLoggedIn()
                            && (firstTimeClick || (enterCount != 0 && enterCount % 2 == 0))) {
                        // The event carries the link and whether this is the first counted tap.
                        EventBusManager.getInstance().post(new SecondTypeSelection(link, firstTimeClick));
                    } else {
                        ActivityNavigator.openYoutubePlaylist(binding.getRoot().getContext(),
                                link, 0, 2);
                    }
                } else {
                    ActivityNavigator.openYoutubePlaylist(binding.getRoot().getContext(),
                            link, 0, 2);
                }
                // An analytics event with the link title as its value is logged on every tap,
                // whichever branch ran.
                AnalyticsHelper.trackKeyValue(context, "\u5728\u7ebf\u97f3\u4e50(YouTube)",
                        "\u70b9\u51fb\u5165\u53e3", link.getTitle());
            }
        });
        // A customized entry shows a fixed description string and a bundled asset image and makes
        // musicImgTv visible; any other entry uses its own title and image URL.
        String url;
        if (link instanceof CustomizedSecondType) {
            binding.musicNameTv.setText(context.getResources()
                    .getString(R.string.customized_music_playlist_des));
            binding.musicImgTv.setVisibility(View.VISIBLE);
            url = "file:///android_asset/custom_music1_4_4.jpg";
        } else {
            binding.musicNameTv.setText(link.getTitle());
            url = link.getImg();
        }
        // Glide caches the fetched source data on disk, decodes to RGB_565 and center-crops before
        // rounding the corners by 3dp converted to pixels.
        Glide.with(binding.getRoot().getContext()).load((Object) url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenMetrics.dpToPx(3.0F)))))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, so imageBack stays
                        // visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The backdrop is hidden once the image is ready; returning false still
                        // lets Glide put the drawable into musicImg.
                        binding.imageBack.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.musicImg);
    }
}
