/*
 * Binds an IPlayList into a reusable selectable row. The row shows the list's cover and name,
 * hides the author line, and shows a sort button that serves as the drag handle. Sort clicks go to
 * the item listener with the layout position. The touch helper callbacks tint the row while it is
 * dragged and clear the tint when the drag ends.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.base.recyclerview.helper.ItemTouchViewHolder;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class PlayListCoverViewHolder extends BaseViewHolder2<IPlayList, ItemSelectedMusicBinding> implements ItemTouchViewHolder {
    public PlayListCoverViewHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(IPlayList data) {
        super.bindData(data);

        Object disPlayCover = this.data.getDisPlayCover();
        // With no cover, no load is made and musicImg shows the unloaded image.
        if (disPlayCover != null) {
            Glide.with(itemView).load(disPlayCover)
                    .apply(new RequestOptions().transform(new RoundedCorners(ScreenMetrics.dpToPx(4)))
                            .error(R.mipmap.unloaded_img)
                            .placeholder(R.mipmap.unloaded_img))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.musicImg);
        } else {
            // Cancels any request from an earlier bind so a late image cannot replace the default
            // one.
            Glide.with(itemView).clear(binding.musicImg);
            binding.musicImg.setImageResource(R.mipmap.unloaded_img);
        }


        binding.musicNameTv.setText(data.getDisPlayName());
        // The shared layout's author line is not used for playlists.
        binding.author.setVisibility(View.GONE);
        binding.sortButton.setVisibility(View.VISIBLE);
        binding.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener.getItemListener() != null) {
                    listener.getItemListener().onItemAction(v, getLayoutPosition());
                }
            }
        });

        // Set on every bind so a recycled row takes on this playlist's selection.
        binding.selectedMusicRadioButton.setChecked(data.isSelected());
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
     * Returns the view the touch helper should treat as the handle for starting a drag.
     */
    public View getDragView() {
        return binding.sortButton;
    }
}
