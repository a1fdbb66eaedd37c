/*
 * Binds one CloudArtist to a circular artist cell: Glide loads the cover and crops it to a circle,
 * the name is set, and a play/pause view shows whether this artist's list is the one currently
 * playing. A full bind redraws everything, while a bind with payloads only refreshes the
 * play/pause state. The owning OnlineArtistCircleAdapter, stored through setAdapter, supplies the
 * multi-select flag that gates that state.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.CircleItemBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlineArtistCircleAdapter;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.MusicUtils;

public class CircleViewHolder extends BaseQuickHolder<CloudArtist, CircleItemBinding> {
    private OnlineArtistCircleAdapter adapter;

    public CircleViewHolder(CircleItemBinding binding) {
        super(binding);
    }

    @Override
    public void setData(CloudArtist data, List<Object> payloads) {
        super.setData(data, payloads);
        // Empty payloads mean a full rebind; any payload only updates the play/pause selection and
        // leaves the cover and name as they are.
        if (payloads.isEmpty()) {
            setData(data);
        } else {
            updateSelectedState();
        }
    }

    @Override
    public void setData(CloudArtist data) {
        super.setData(data);
        updateSelectedState();
        binding.playPauseView.setVisibility(MusicUtils.isExternalPlayerRequired()? View.GONE : View.VISIBLE);
        // The back view shows until the cover is ready and stays visible when loading fails.
        binding.backView.setVisibility(View.VISIBLE);

        // Caches source data on disk and decodes as RGB_565, two bytes per pixel instead of four,
        // before the circle crop.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        com.bumptech.glide.Glide.with(binding.getRoot().getContext())
                .load(data.getCoverUrl())
                .apply(options)
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        binding.backView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.musicImageView);
        binding.nameText.setText(data.getName());
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // The cast requires this holder to be used only with OnlineArtistCircleAdapter;
        // updateSelectedState reads this field, so it must be set before any bind.
        this.adapter = (OnlineArtistCircleAdapter) adapter;
        return super.setAdapter(adapter);
    }

    private void updateSelectedState() {
        boolean isPlaying = TextUtils.equals(AppPrefs.getPlayingListId(), data.getArtistKey());
        // Selected only when both conditions hold: if the playing list id equals this artist key
        // but multi-select is off, the view stays unselected.
        binding.playPauseView.setSelected(isPlaying && adapter.getMultiSelect());
        // Registers the play/pause view as a child click target so the adapter forwards its taps.
        addOnClickListener(binding.playPauseView.getId());
    }
}
