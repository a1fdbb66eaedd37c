/*
 * Shows one song in a banner row: a rounded cover through Glide, the title directly, and the
 * artist name delivered later by an Rx stream. The holder keeps that stream's subscription so a
 * rebind can cancel it. The owner can use clear and setThumbVisible to blank the row or hide the
 * thumbnail without rebinding.
 */
package online.melviza.music.player.local.player.mainpage.holder;

import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import rx.Subscription;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.LayoutPlayBannerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

import free.music.offline.business.observer.BaseObserver;

public class MusicItemHolder extends BaseViewHolder2<Music,LayoutPlayBannerBinding> {

    private Subscription artistNameSubscription;

    public MusicItemHolder(LayoutPlayBannerBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Music item) {
        super.bindData(item);
        // A recycled holder may still be waiting for the previous song's artist name; cancelling
        // it stops a late result from overwriting this row's artist.
        if(artistNameSubscription != null && !artistNameSubscription.isUnsubscribed()){
            artistNameSubscription.unsubscribe();
        }
        // Corners are rounded by 4 dp converted to pixels for the current screen, and the default
        // video drawable stands in while loading and on failure.
        Glide.with(context).load(CoverUtils.getCoverSource(item))
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))
                        .error(R.drawable.ic_default_video_small)
                        .placeholder(R.drawable.ic_default_video_small))
                .into(binding.avatar);
        // A null item leaves both texts empty, although the cover request above has already been
        // made.
        if (item == null) {
            binding.artist.setText("");
            binding.title.setText("");
        } else {
            artistNameSubscription = item.getArtistNameRx().subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String name) {
                    super.onNext(name);
                    binding.artist.setText(name);
                }
            });
            binding.title.setText(item.getTitle());
        }
    }

    public void clear(){
        binding.avatar.setImageDrawable(null);
        binding.artist.setText("");
        binding.title.setText("");
    }

    public void setThumbVisible(boolean visible){
        // Uses INVISIBLE rather than GONE, so the row keeps the thumbnail's space and the text
        // does not shift.
        binding.avatar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
