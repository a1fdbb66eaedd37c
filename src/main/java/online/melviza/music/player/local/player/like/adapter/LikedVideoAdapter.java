/*
 * Binds downloaded videos into rows with a rounded cover, title, readable file size and a
 * clickable menu icon. The cover comes from the item's ListVideo large thumbnail URL, and the
 * placeholder image shows while loading and on failure. Only a layout id is passed in, so the data
 * is supplied later through the base adapter.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class LikedVideoAdapter<D extends IDownloadableVideo> extends BaseQuickAdapter<D, BaseViewHolder> {

    public LikedVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, D downloadingVideo) {
        bindVideo(helper, downloadingVideo);
    }

    /**
     * getListVideo must return non-null, because its thumbnail URL is read directly. The byte
     * count is turned into a size string with the platform Formatter, and the menu icon's clicks
     * go to the adapter's child-click listener.
     */
    protected void bindVideo(BaseViewHolder helper, D downloadingVideo) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ListVideo video = downloadingVideo.getListVideo();
        Glide.with(ivCover)
                .load(video.getThumbnailLargeurl())
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.unloaded_img)
                        .error(R.mipmap.unloaded_img)
                        .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))
                ).into(ivCover);
        helper
                .setText(R.id.tv_title, downloadingVideo.getTitle())
                .setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, downloadingVideo.getFileSize()))
                .addOnClickListener(R.id.iv_menu);
    }
}
