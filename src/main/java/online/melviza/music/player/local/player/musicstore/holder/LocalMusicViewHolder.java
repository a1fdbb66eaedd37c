/*
 * Binds a Music item to a local playlist row. The row shows a sized cover, a downloaded flag
 * beside the artist, an optional download check, the title, the artist name fetched
 * asynchronously, and a YouTube icon for YouTube tracks. Clicks on the menu and on the check are
 * both forwarded to the adapter's item listener with the row's layout position. The title and
 * artist are dimmed when the track cannot play offline. setSelected marks the whole row while
 * keeping the check's own state.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.HolderPlaylistLocalBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.NetworkUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LocalMusicViewHolder extends BaseMusicViewHolder<Music, HolderPlaylistLocalBinding> {

    public LocalMusicViewHolder(HolderPlaylistLocalBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Music data) {
        super.bindData(data);
        // The cover is decoded at 64 by 36 dp, and the unloaded image covers both the loading and
        // failure cases.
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

        boolean isDownloaded = data.isDownloaded();
        if (isDownloaded) {
            binding.artistView.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_downloaded_flag, 0, 0, 0);
        } else {
            // Clears any flag left on the view by a previous bind of this recycled row.
            binding.artistView.setCompoundDrawables(null, null, null, null);
        }

        // With downloads disabled, the check's visibility is not touched here and stays as the
        // layout or an earlier bind left it.
        if (DataManager.isDownloadEnabled()) {
            if (this.data.getMusicType() == Music.MusicType.LOCAL_MP3) {
                binding.checkView.setVisibility(View.INVISIBLE);
            } else {
                binding.checkView.setVisibility(View.VISIBLE);
                // The check's selected state mirrors whether the track is downloaded.
                binding.checkView.setSelected(isDownloaded);
            }
        }

        binding.titleView.setText(data.getTitle());
        // The tag stores the bound Music. The async name is written only while the view is still
        // tagged with that same item, so a late name cannot land on a row rebound to another
        // track.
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

        binding.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.getItemListener() != null) {
                    listener.getItemListener().onItemAction(v, getLayoutPosition());
                }
            }
        });
        binding.youtubeIcon.setVisibility(data.getMusicType() == Music.MusicType.YOUTUBE ?
                View.VISIBLE : View.INVISIBLE);

        updateEnabledState(data);
    }

    private void updateEnabledState(Music music) {

        // A track is dimmed only when all four conditions hold. For example, a YouTube track with
        // no network, no cache and no download is dimmed. Any one of LOCAL_MP3 type, available
        // network, cache or download keeps it enabled.
        boolean checkOffLine = music.getMusicType() != Music.MusicType.LOCAL_MP3 &&
                !NetworkUtils.isNetworkAvailable(context) &&
                !music.isCached(context) &&
                !music.isDownloaded();

        if (checkOffLine) {
            binding.titleView.setEnabled(false);
            binding.artistView.setEnabled(false);
        } else {
            binding.titleView.setEnabled(true);
            binding.artistView.setEnabled(true);
        }

    }

    @Override
    public void setSelected(boolean selected, boolean animStart) {
        // itemView.setSelected passes the state down to its child views, so the check's own state
        // is read first and restored afterwards.
        boolean checkEnabled = binding.checkView.isSelected();
        itemView.setSelected(selected);
        binding.checkView.setSelected(checkEnabled);
    }
}
