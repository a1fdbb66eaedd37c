/*
 * Binds Music rows for search results with a cover, title, artist, a video marker and a playing
 * animation, marking the row whose id matches the one set through setPlayingState. Unlike the
 * liked list, highlighting depends only on the id, with no separate playing flag, and no file
 * sizes are shown.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.observer.BaseObserver;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class MusicSearchAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {
    
    /**
     * -1 means no row is highlighted.
     */
    private long playingMusicId = -1;
    private boolean animating;
    
    public MusicSearchAdapter(int layoutResId,@Nullable List<Music> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Music item) {
        bindMusic(helper, item);
    }

    protected void bindMusic(final BaseViewHolder holder, Music music) {
        ImageView ivCover = holder.getView(R.id.ivCover);
        // The 0.6 thumbnail request shows a smaller version first, and both the source image and
        // the transformed image are cached on disk.
        Glide.with(ivCover)
                .load(CoverUtils.getCoverSource(music))
                .thumbnail(0.6f)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img)
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ).into(ivCover);
        // This visibility is overridden a few lines later by the id check.
        holder.setVisible(R.id.iv_anim, true);
        BaseViewHolder baseViewHolder = holder.setText(R.id.tvName, music.getTitle());
        baseViewHolder.addOnClickListener(R.id.ivMenu);
        final TextView tvAuthor = holder.getView(R.id.tvAuthor);
        // The tag check in the artist callback drops an emission that arrives after the view has
        // been rebound to another track.
        tvAuthor.setTag(R.id.tvAuthor, music);
        music.getArtistNameRx().subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String artist) {
                super.onNext(artist);
                if (tvAuthor.getTag(R.id.tvAuthor) == music) {
                    holder.setText(R.id.tvAuthor, artist);
                }
            }
        });
        holder.setVisible(R.id.iv_video,music.getMusicType() == Music.MusicType.YOUTUBE);

        // An id match alone selects the row; for example, after setPlayingState(12, false) track
        // 12 is highlighted and shows the icon without animating.
        holder.itemView.setSelected(playingMusicId == music.getMusicId());


        ImageView ivAnim = holder.getView(R.id.iv_anim);
        ivAnim.setImageResource(R.drawable.playing_anim);
        boolean val = playingMusicId == music.getMusicId();
        ivAnim.setVisibility(val ? View.VISIBLE : View.INVISIBLE);
        
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAnim.getDrawable();
        if (animating){
            animationDrawable.start();
        }else {
            animationDrawable.stop();
        }

    }

    /**
     * Stores the state only; the list must be notified before rows redraw.
     */
    public void setPlayingState(long musicId, boolean anim) {
        playingMusicId = musicId;
        animating = anim;
    }
}
