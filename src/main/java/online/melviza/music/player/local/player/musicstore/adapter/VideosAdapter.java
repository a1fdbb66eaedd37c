/*
 * Lists local ListVideo files with title, human-readable size and a small rounded thumbnail loaded
 * by Glide from the file path. convert delegates to convertVideo, and the menu icon is registered
 * as a child click so taps reach the library's item child click listener.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.net.Uri;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public class VideosAdapter extends BaseQuickAdapter<ListVideo, BaseViewHolder> {

    public VideosAdapter(int layoutResId, List<ListVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ListVideo item) {
        convertVideo(holder, item);
    }

    protected void convertVideo(final BaseViewHolder holder, ListVideo item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // formatFileSize turns the byte count into a unit-scaled string for the context's locale,
        // so the unit grows with the size, such as kilobytes versus megabytes.
        holder.setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, item.getFileSize()));
        holder.addOnClickListener(R.id.iv_menu);
        ImageView cover = holder.getView(R.id.iv_cover);
        // The file path becomes a file Uri for Glide; the image is decoded at 24dp square with 4dp
        // rounded corners, and the unloaded image shows while loading and on failure.
        com.bumptech.glide.Glide.with(cover).load(
                Uri.fromFile(new File(item.getLocalFilePath()))).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                .crossFade()).apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.unloaded_img)
                .error(R.mipmap.unloaded_img)
                .override(ScreenMetrics.dpToPx(24.0F), ScreenMetrics.dpToPx(24.0F))
                .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))).into(cover);
    }

}
