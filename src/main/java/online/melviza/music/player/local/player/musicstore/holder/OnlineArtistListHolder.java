/*
 * Binds a cloud artist row: the title, a cover image loaded by Glide, and a play/pause button
 * whose selected state shows whether this artist is the current playing list. Updates that carry
 * payloads refresh only that selected state, while full binds redraw everything.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.ContentMusicItemBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.musicstore.adapter.OnlineArtistListAdapter;
import online.melviza.music.player.local.player.util.AppPrefs;

public class OnlineArtistListHolder extends BaseQuickHolder<CloudArtist, ContentMusicItemBinding> {
    /**
     * Set by setAdapter and read by updateSelection, so the holder must be attached to an
     * OnlineArtistListAdapter before data is bound.
     */
    private OnlineArtistListAdapter adapter;

    public OnlineArtistListHolder(ContentMusicItemBinding binding) {
        super(binding);

        // The button is shown only if downloads are enabled when the holder is built; later binds
        // do not re-check this.
        binding.playPauseView
                .setVisibility(DataManager.isDownloadEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setData(CloudArtist item, List<Object> payloads) {
        super.setData(item, payloads);
        // An empty payload list means a full bind; any payload only updates the selection.
        if (payloads.isEmpty()) {
            setData(item);
        } else {
            updateSelection();
        }
    }

    @Override
    public void setData(CloudArtist item) {
        super.setData(item);

        updateSelection();

        binding.titleText.setText(data.getName());
        String url = data.getCoverUrl();
        // Cover loads are tied to the row's root view and fade in when they finish.
        Glide.with(binding.getRoot())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.coverView);
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = (OnlineArtistListAdapter) adapter;
        return super.setAdapter(adapter);
    }

    private void updateSelection() {
        boolean playing =
                TextUtils.equals(AppPrefs.getPlayingListId(), data.getArtistKey());
        binding
                .playPauseView
                .setSelected(playing && adapter.isCheckable());

        // Registers the button so its clicks reach the adapter's child-click handling.
        addOnClickListener(binding.playPauseView.getId());
    }
}
