/*
 * Binds Music rows for a list that shows a cover, title, artist, downloaded file size, a video
 * marker and a playing animation. convert delegates to bindMusic, which reads the playing state
 * stored by setPlayingState, so callers must set that state and then refresh the list before rows
 * change.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.observer.BaseObserver;

import java.io.File;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.dao.entity.MusicDao;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikeMusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {

    /**
     * -1 means no track is marked as playing.
     */
    private long playingMusicId = -1;
    private boolean playing, animating;

    public LikeMusicAdapter(int layoutResId, @Nullable List<Music> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, Music item) {
        bindMusic(holder, item);

    }

    protected void bindMusic(final BaseViewHolder holder, Music music) {
        ImageView ivCover = holder.getView(R.id.ivCover);
        Glide.with(ivCover)
                .load(CoverUtils.getCoverSource(music))
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.unloaded_img)
                        .error(R.mipmap.unloaded_img)
                        .override(ScreenMetrics.dpToPx(24.0F), ScreenMetrics.dpToPx(24.0F))
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))
                )
                .into(ivCover);
        BaseViewHolder baseViewHolder = holder.setText(R.id.tvName, music.getTitle());
        baseViewHolder.addOnClickListener(R.id.ivMenu);
        // The artist name arrives asynchronously and is set on this holder when it is emitted,
        // provided the holder is still bound to the same item.
        final TextView tvAuthor = holder.getView(R.id.tvAuthor);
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
        TextView textView = (TextView) holder.getView(R.id.tv_like);
        if (music.isDownloaded()){
            textView.setVisibility(View.VISIBLE);
            long fileSize = music.getFileSize();
            // A stored size of 0 is treated as not yet measured. The size is read from the
            // downloaded file, kept on the entity and written back through the DAO in the
            // background, so later binds skip the file read. If the file is missing, File.length
            // returns 0, so the read repeats on every bind.
            if (fileSize == 0){
                File file = new File(music.getDownloadPath());
                fileSize = file.length();
                music.setFileSize(fileSize);
                MusicDao musicDao = MusicLibraryHolder.getInstance().acquireSession(false).getMusicDao();
                musicDao.rx().update(music).subscribe(new BaseObserver<Music>());
            }
            String fileSizeS = Formatter.formatFileSize(mContext, fileSize);
            textView.setText(fileSizeS);
        }else {
            textView.setVisibility(View.GONE);
        }
        // The video marker shows only for YOUTUBE tracks.
        holder.setVisible(R.id.iv_video,music.getMusicType() == Music.MusicType.YOUTUBE);
        ImageView ivAnim = (ImageView) holder.itemView.findViewById(R.id.iv_anim);
        ivAnim.setImageResource(R.drawable.playing_anim);
        // Highlighting needs both the playing flag and a matching id; for example, after
        // setPlayingState(7, false, false) no row is marked, not even track 7.
        boolean currentMusic =playing &&  this.playingMusicId == music.getMusicId();
        ivAnim.setVisibility(currentMusic ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(currentMusic);

        // The cast relies on playing_anim being an AnimationDrawable. Start or stop is applied to
        // every bound row, visible or not, based only on the animating flag.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAnim.getDrawable();
        if (animating){
            animationDrawable.start();
        }else {
            animationDrawable.stop();
        }

    }

    /**
     * Only stores the state; nothing is redrawn until the caller notifies the adapter.
     */
    public void setPlayingState(long musicId, boolean play, boolean anim) {
        playingMusicId = musicId;
        playing = play;
        animating = anim;
    }
}
