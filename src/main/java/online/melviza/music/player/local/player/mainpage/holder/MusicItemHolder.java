package online.melviza.music.player.local.player.mainpage.holder;

import android.view.View;

import com.bumptech.glide.c.d.a.t;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.g;

import f.m;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.LayoutPlayBannerBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

import free.music.offline.business.observer.BaseObserver;

/**
 * Row with one song's cover, title and artist. The artist name arrives later from a subscription.
 */
public class MusicItemHolder extends BaseViewHolder2<Music,LayoutPlayBannerBinding> {

    private m artistNameSubscription;

    public MusicItemHolder(LayoutPlayBannerBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Music item) {
        super.bindData(item);
        // The field is replaced below, so the subscription left from the previous item is handled
        // first. Otherwise a late artist name could land on the newly bound row.
        if(artistNameSubscription != null && !artistNameSubscription.b()){
            artistNameSubscription.l_();
        }
        // The cover request comes before the null check, so it is made for a null item too.
        e_2.b(context).a(CoverUtils.getCoverSource(item))
                .a(new g()
                        .b(new t(ScreenMetrics.dpToPx(4.0F)))
                        .b(R.drawable.ic_default_video_small)
                        .a(R.drawable.ic_default_video_small))
                .a(binding.avatar);
        if (item == null) {
            binding.artist.setText("");
            binding.title.setText("");
        } else {
            artistNameSubscription = item.getArtistNameRx().a(new BaseObserver<String>() {
                @Override
                public void a(String name) {
                    super.a(name);
                    binding.artist.setText(name);
                }
            });
            binding.title.setText(item.getTitle());
        }
    }

    /**
     * Blanks the image and both texts. Visibility set by setThumbVisible is left as it is.
     */
    public void clear(){
        binding.avatar.setImageDrawable(null);
        binding.artist.setText("");
        binding.title.setText("");
    }

    public void setThumbVisible(boolean visible){
        // INVISIBLE rather than GONE keeps the avatar's space, so the texts do not shift.
        binding.avatar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
