/*
 * Binds a category card with a title, a rounded cover and a play button managed by the
 * PlayButtonHolder base. A tap opens the playlist directly when the entry has exactly one
 * playlist, or the list of its playlists when it has more, and logs an analytics event with the
 * title. A rebind with payloads only refreshes the play button.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import free.music.offline.business.stats.AnalyticsHelper;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicItemBinding;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.util.ActivityNavigator;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class OnlineSecondTypeHolder extends PlayButtonHolder<OnlineSecondType, ItemOnlineMusicItemBinding> {

    public OnlineSecondTypeHolder(ItemOnlineMusicItemBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bindDataWithPayloads(OnlineSecondType link, List<Object> payloads) {
        super.bindDataWithPayloads(link, payloads);
        // A non-empty payload list means a partial update, so only the play button is redrawn.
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
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when the entry has no playlist data at all.
                if (link.getPlayListData() == null) return;
                // A single playlist opens directly, several open the list of playlists
                if (link.getPlayListData().size() == 1) {
                    ActivityNavigator.openYoutubePlaylistWithAds(binding.getRoot().getContext(),
                            link, 0);
                    AnalyticsHelper.trackKeyValue(context, "\u5728\u7ebf\u97f3\u4e50(YouTube)",
                            "\u70b9\u51fb\u5165\u53e3", link.getTitle());
                } else {
                    ActivityNavigator.openOnlineSecondList(binding.getRoot().getContext(), link);
                    AnalyticsHelper.trackKeyValue(context, "\u5728\u7ebf\u97f3\u4e50(YouTube)",
                            "\u70b9\u51fb\u5165\u53e3", link.getTitle());
                }
            }
        });
        // The backdrop is shown before each load so a recycled card does not keep the state of an
        // earlier image; onResourceReady hides it again.
        binding.imageBack.setVisibility(View.VISIBLE);
        // The image is loaded with the same disk cache, RGB_565 decode, center crop and 3dp
        // rounded corners as the other cards, and cross-fades in.
        Glide.with(binding.getRoot().getContext()).load(link.getImg())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenMetrics.dpToPx(3.0F)))))
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling, and the backdrop
                        // stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false still lets Glide set the drawable into musicImg after
                        // the backdrop is hidden.
                        binding.imageBack.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.musicImg);
        binding.musicNameTv.setText(link.getTitle());
    }
}
