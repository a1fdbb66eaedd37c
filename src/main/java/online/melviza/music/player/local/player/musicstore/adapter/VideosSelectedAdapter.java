/*
 * Lists local ListVideo files for picking: each row shows the title, the file size, a thumbnail
 * and a checkbox mirroring the item's selected flag. convert delegates to convertVideo, which sets
 * every view on each bind so recycled rows take the new item's values.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

public class VideosSelectedAdapter extends BaseQuickAdapter<ListVideo, BaseViewHolder> {

    public VideosSelectedAdapter(int layoutResId, List<ListVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ListVideo item) {
        convertVideo(holder, item);
    }

    protected void convertVideo(final BaseViewHolder holder, ListVideo item) {
        // Forced visible on every bind so a recycled row always shows the size.
        holder.getView(R.id.tv_like).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_like, Formatter.formatFileSize(mContext, item.getFileSize())); //设置item文件大小
        holder.setText(R.id.music_name_tv, item.getTitle());
        CheckBox radioButton = holder.getView(R.id.selected_music_RadioB);
        // No change listener is set here, so the checkbox follows the item's selected flag only
        // when the row is bound again.
        radioButton.setChecked(item.isSelected());
        ImageView musicImg = holder.getView(R.id.music_img);
        // The thumbnail comes from the local file path as a file Uri, decoded at 24dp square with
        // 4dp rounded corners; the unloaded image covers loading and failure.
        com.bumptech.glide.Glide.with(musicImg).load(
                Uri.fromFile(new File(item.getLocalFilePath()))).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                .crossFade()).apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.unloaded_img)
                .error(R.mipmap.unloaded_img)
                .override(ScreenMetrics.dpToPx(24.0F), ScreenMetrics.dpToPx(24.0F))
                .transform(new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))).into(musicImg);
    }

}
