/*
 * Binds a Music item to a selectable row. The row shows a rounded cover, the title, the artist
 * name fetched asynchronously, the file size for downloaded tracks only, and a radio button that
 * reflects the item's isSelected field.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class MusicSizeViewHolder extends BaseViewHolder2<Music, ItemSelectedMusicBinding> {

    public MusicSizeViewHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Music data) {
        super.bindData(data);

        // Corners are rounded by 4 dp, and the unloaded image covers both the loading and failure
        // cases.
        Glide.with(itemView).load(CoverUtils.getCoverSource(data))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions().transform(new RoundedCorners(ScreenMetrics.dpToPx(4)))
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img))
                .into(binding.musicImg);
        if (data.isDownloaded()) {
            binding.like.setVisibility(View.VISIBLE);
            // Formatter turns the byte count into a short text with a unit, scaled by the device
            // locale.
            binding.like.setText(Formatter.formatFileSize(context, data.getFileSize()));
        } else {
            // GONE rather than INVISIBLE, so tracks that are not downloaded leave no empty gap.
            binding.like.setVisibility(View.GONE);
        }

        binding.musicNameTv.setText(data.getTitle());
        // The tag holds the bound Music, so a name arriving after this row is rebound to another
        // track is discarded.
        binding.author.setTag(R.id.tvAuthor, data);
        data.getArtistNameRx().subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                if (binding.author.getTag(R.id.tvAuthor) == data) {
                    binding.author.setText(s);
                }
            }
        });

        // Set on every bind, so a recycled row never keeps the previous item's check.
        binding.selectedMusicRadioButton.setChecked(data.isSelected);
    }
}
