/*
 * Binds one Music item into a selectable row: a rounded cover loaded by Glide, a size label for
 * downloaded tracks, the title, an artist name that arrives asynchronously, and a check that
 * mirrors the item's selection flag.
 */
package online.melviza.music.player.local.player.like.holder;

import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikeMusicManagerHolder
        extends LikeManagerHolder<Music> {

    public LikeMusicManagerHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void setData(Music data) {
        super.setData(data);
        // Loading and error both fall back to one placeholder image, and the corners are rounded
        // by 4 dp converted to pixels.
        Glide.with(itemView)
                .load(CoverUtils.getCoverSource(data))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().transform(new RoundedCorners(ScreenMetrics.dpToPx(4f)))
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img))
                .into(binding.musicImg);

        // The size label depends on the downloaded state; for tracks not on disk it is GONE, so it
        // takes no space in the row.
        if (data.isDownloaded()) {
            binding.like.setVisibility(View.VISIBLE);
            binding.like.setText(Formatter.formatFileSize(context, data.getFileSize()));
        } else {
            binding.like.setVisibility(View.GONE);
        }
        binding.musicNameTv.setText(data.getTitle());
        // The item is stored as a tag on the author view, so the asynchronous result below can
        // tell whether this row still shows the same item.
        binding.author.setTag(R.id.tvAuthor, data);
        data.getArtistNameRx()
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(String artistName) {
                        super.onNext(artistName);
                        // The identity check against the tag drops an artist name that arrives
                        // after the row was rebound to another item, so a recycled row does not
                        // take a late result.
                        if (binding.author.getTag(R.id.tvAuthor) == data) {
                            binding.author.setText(artistName);
                        }
                    }
                });
        binding.selectedMusicRadioButton.setChecked(data.isSelected());
    }

}
