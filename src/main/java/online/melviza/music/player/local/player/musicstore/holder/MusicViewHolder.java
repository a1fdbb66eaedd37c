/*
 * Binds a Music item to a playlist detail row. The row shows a sized cover, a downloaded icon, the
 * title, the artist name fetched asynchronously, and a YouTube icon for YouTube tracks. Menu
 * clicks go to the item listener with the layout position. Selection and the playing animation are
 * not set during binding; they are applied through setSelected, whose two flags are independent.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.HolderPlaylistDetailBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class MusicViewHolder extends BaseMusicViewHolder<Music, HolderPlaylistDetailBinding> {

    public MusicViewHolder(HolderPlaylistDetailBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Music data) {
        super.bindData(data);
        Glide.with(itemView)
                .load(CoverUtils.getCoverSource(data))
                .apply(new RequestOptions()
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img)
                        .override(ScreenMetrics.dpToPx(64),
                                ScreenMetrics.dpToPx(36))
                )
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.coverView);

        // Padding is reset to zero so the icon sits flush with the view's drawable.
        binding.downloadedIcon.setCompoundDrawablePadding(0);
        // GONE hides the icon without reserving its space for tracks that are not downloaded.
        binding.downloadedIcon.setVisibility(data.isDownloaded() ? View.VISIBLE : View.GONE);

        binding.titleView.setText(data.getTitle());
        // The tag holds the bound Music. The async name is written only if the tag still matches,
        // which stops a late reply from labelling a recycled row with another track's artist.
        binding.artistView.setTag(R.id.tvAuthor, data);
        data.getArtistNameRx().subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (binding.artistView.getTag(R.id.tvAuthor) == data) {
                    binding.artistView.setText(s);
                }
            }
        });

        binding.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.getItemListener() != null) {
                    listener.getItemListener().onItemAction(v, getLayoutPosition());
                }
            }
        });
        // INVISIBLE keeps the icon's space, so the layout does not shift between YouTube and other
        // tracks.
        binding.youtubeIcon.setVisibility(data.getMusicType() == Music.MusicType.YOUTUBE ?
                View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelected(boolean selected, boolean animStart) {
        // The selected flag controls visibility of the marker, while animStart alone decides
        // whether it animates. For example, selected true with animStart false shows a still
        // marker.
        itemView.setSelected(selected);
        // The image is set again before the cast so getDrawable returns the animation resource
        // rather than a different image.
        binding.animView.setImageResource(R.drawable.playing_anim);
        binding.animView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) binding.animView.getDrawable();
        if (animStart) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }
}
