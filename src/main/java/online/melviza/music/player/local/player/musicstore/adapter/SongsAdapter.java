/*
 * Binds Music tracks to draggable rows: a small rounded cover, the title, an artist line, badges
 * for downloaded or video items and an animated indicator on the playing track. The artist name
 * arrives asynchronously, so each row tags its artist view with the track it was bound to and
 * ignores late results for another track. setPlaybackState stores which track is playing and
 * whether to animate; rows show it only when they are next bound.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class SongsAdapter extends BaseItemDraggableAdapter<Music, BaseViewHolder> {

    /**
     * Id of the playing track, -1 when none; compared with each Music's id during binding.
     */
    private long playingMusicId = -1;
    /**
     * Decides whether the indicator animation runs on each bound row.
     */
    private boolean animating;
    /**
     * When false, no row is marked playing even if its id matches.
     */
    private boolean showPlaying;

    public SongsAdapter(int layoutResId, List<Music> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Music item) {
        convertMusic(holder, item);
    }

    protected void convertMusic(final BaseViewHolder holder, final Music music) {
        ImageView cover = holder.getView(R.id.ivCover);

        // The cover is decoded at 24dp square and rounded by 4dp; the unloaded image covers both
        // loading and failure.
        com.bumptech.glide.Glide.with(cover).load(CoverUtils
                .getCoverSource(music))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                        .crossFade())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.unloaded_img)
                        .error(R.mipmap.unloaded_img)
                        .override(ScreenMetrics.dpToPx(24.0F), ScreenMetrics.dpToPx(24.0F))
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F))))
                .into(cover);
        // The menu icon is registered as a child click, so taps reach the library's item child
        // click listener.
        holder.setText(R.id.tvName, music.getTitle())
                .addOnClickListener(R.id.ivMenu);
        // The tag records which track this recycled row now shows, for the check in onNext.
        holder.getView(R.id.tvAuthor).setTag(R.id.tvAuthor, music);
        // LOCAL_MP4 items skip the artist lookup and show a fixed placeholder text.
        if (music.getMusicType() == Music.MusicType.LOCAL_MP4) {
            holder.setText(R.id.tvAuthor, "<unknown>");
        } else {
            music.getArtistNameRx().subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    // Compared by reference: if the row was rebound to another track before the
                    // name arrived, the late name is dropped.
                    if (holder.getView(R.id.tvAuthor).getTag(R.id.tvAuthor) == music) {
                        holder.setText(R.id.tvAuthor, s);
                    }
                }
            });
        }

        TextView tv_like = (TextView) holder.getView(R.id.tv_like);
        tv_like.setCompoundDrawablePadding(0);
        // Shown for downloaded tracks and local MP4 files; GONE otherwise, so the row keeps no
        // space for it.
        tv_like.setVisibility(music.isDownloaded() ||
                music.getMusicType() == Music.MusicType.LOCAL_MP4 ? View.VISIBLE : View.GONE);
        // The video badge marks YouTube and local MP4 items.
        holder.setVisible(R.id.iv_video, music.getMusicType() == Music.MusicType.YOUTUBE
                || music.getMusicType() == Music.MusicType.LOCAL_MP4);

        final ImageView ivAnim = holder.itemView.findViewById(R.id.iv_anim);
        ivAnim.setImageResource(R.drawable.playing_anim);
        // Example: with showPlaying true and playingMusicId 42, only the row whose music id is 42
        // shows the indicator and is selected.
        final boolean playing = showPlaying && playingMusicId == music.getMusicId();
        ivAnim.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(playing);
        final AnimationDrawable ad = (AnimationDrawable) ivAnim.getDrawable();
        // Start or stop depends on animating alone, so hidden indicators on other rows follow the
        // same setting.
        if (animating) {
            ad.start();
        } else {
            ad.stop();
        }
    }

    /**
     * Only stores the state; rows show it after they are rebound, for example after a notify call.
     */
    public void setPlaybackState(long playingMusicId, boolean showPlaying, boolean animating) {
        this.playingMusicId = playingMusicId;
        this.showPlaying = showPlaying;
        this.animating = animating;
    }
}
