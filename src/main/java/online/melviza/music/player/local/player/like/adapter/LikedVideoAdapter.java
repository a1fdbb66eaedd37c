package online.melviza.music.player.local.player.like.adapter;

import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.c.d.a.t;
import com.bumptech.glide.c.d.c.c_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.g;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.ScreenMetrics;

/**
 * Rows for downloaded videos, with the cover taken from the list video's large thumbnail.
 */
public class LikedVideoAdapter<D extends IDownloadableVideo> extends BaseQuickAdapter<D, BaseViewHolder> {

    public LikedVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, D downloadingVideo) {
        bindVideo(helper, downloadingVideo);
    }

    protected void bindVideo(BaseViewHolder helper, D downloadingVideo) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // getListVideo is used without a null check, so every item must carry one.
        ListVideo video = downloadingVideo.getListVideo();
        e_2.a(ivCover)
                .a(video.getThumbnailLargeurl())
                .a(new c_2().c())
                .a(new g()
                        .a(R.mipmap.unloaded_img)
                        .b(R.mipmap.unloaded_img)
                        .b(new t(ScreenMetrics.dpToPx(4.0F)))
                ).a(ivCover);
        // The menu icon is registered as a child click, so taps reach the adapter's child click
        // listener, not the item click.
        helper
                .setText(R.id.tv_title, downloadingVideo.getTitle())
                .setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, downloadingVideo.getFileSize()))
                .addOnClickListener(R.id.iv_menu);
    }
}
