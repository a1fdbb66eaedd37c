/*
 * Binds one downloadable video into the same selectable row layout the music rows use: a rounded
 * thumbnail taken from its ListVideo, a size label for downloaded items, the title and the
 * selection check. There is no artist lookup, and the author view is not set here.
 */
package online.melviza.music.player.local.player.like.holder;

import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikeVideoManagerHolder
        extends LikeManagerHolder<IDownloadableVideo> {

    public LikeVideoManagerHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void setData(IDownloadableVideo data) {
        super.setData(data);
        // The thumbnail URL comes from the item's ListVideo, so a bound item must return a
        // non-null ListVideo.
        ListVideo listVideo = data.getListVideo();
        Glide.with(itemView)
                .load(listVideo.getThumbnailLargeurl())
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().transform(new RoundedCorners(ScreenMetrics.dpToPx(4f)))
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img))
                .into(binding.musicImg);

        // As in the music row, the size label shows only for downloaded videos and is GONE
        // otherwise, leaving no gap.
        if (data.isDownloaded()) {
            binding.like.setVisibility(View.VISIBLE);
            binding.like.setText(Formatter.formatFileSize(context, data.getFileSize()));
        } else {
            binding.like.setVisibility(View.GONE);
        }
        binding.musicNameTv.setText(data.getTitle());
        binding.selectedMusicRadioButton.setChecked(data.isSelected());
    }
}
