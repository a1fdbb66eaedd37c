/*
 * Binds a PlayMusicTable entry to a draggable playlist row. The Music it holds supplies a rounded
 * cover, the title and the artist name, which is fetched asynchronously. The touch helper
 * callbacks tint the row while it is dragged and remove the tint afterwards. getDragView exposes
 * the drag handle that starts moves.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.base.recyclerview.helper.ItemTouchViewHolder;
import online.melviza.music.player.local.player.binding.HolderPlaylistManagerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class PlayMusicViewHolder extends BaseViewHolder2<PlayMusicTable, HolderPlaylistManagerBinding> implements ItemTouchViewHolder {

    public PlayMusicViewHolder(HolderPlaylistManagerBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(PlayMusicTable data) {
        super.bindData(data);
        Music music = data.getMusic();
        // The cover, title and artist are filled only when the entry holds a Music.
        if (music != null) {
            // Corners are rounded by 4 dp, and the unloaded image covers both the loading and
            // failure cases.
            Glide.with(itemView)
                    .load(CoverUtils.getCoverSource(music))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.unloaded_img)
                            .error(R.mipmap.unloaded_img)
                            .transform(new RoundedCorners(ScreenMetrics.dpToPx(4))))
                    .into(binding.coverView);

            binding.titleView.setText(music.getTitle());
            // This holder tags under the artist_view key. The async name is applied only while the
            // tag still points to this Music, so results that arrive after a rebind are ignored.
            binding.artistView.setTag(R.id.artist_view, music);
            music.getArtistNameRx().subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    if (binding.artistView.getTag(R.id.artist_view) == music) {
                        binding.artistView.setText(s);
                    }
                }
            });
        }
    }

    @Override
    public void onItemSelected() {
        // Marks the row while it is being dragged.
        itemView.setBackgroundColor(Color.parseColor("#33ffffff"));
    }

    @Override
    public void onItemClear() {
        // Colour 0 is fully transparent, which removes the drag tint.
        itemView.setBackgroundColor(0);
    }

    /**
     * Returns the handle view that the touch helper uses to start a drag.
     */
    public View getDragView() {
        return binding.dragView;
    }
}
