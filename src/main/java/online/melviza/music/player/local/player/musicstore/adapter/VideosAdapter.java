package online.melviza.music.player.local.player.musicstore.adapter;

import android.net.Uri;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.c.d.a.t;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.listvideo.model.ListVideo;

/**
 * Local video rows. The thumbnail is loaded from the file on disk.
 */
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
        // Units and rounding come from the platform and follow the device locale.
        holder.setText(R.id.tv_file_size, Formatter.formatFileSize(mContext, item.getFileSize()));
        holder.addOnClickListener(R.id.iv_menu);
        ImageView cover = holder.getView(R.id.iv_cover);
        // getLocalFilePath must not be null, since new File(null) throws NullPointerException.
        com.bumptech.glide.e_2.a(cover).a(
                Uri.fromFile(new File(item.getLocalFilePath()))).a(new com.bumptech.glide.c.d.c.c_2()
                .c()).a(new com.bumptech.glide.f.g()
                .a(R.mipmap.unloaded_img)
                .b(R.mipmap.unloaded_img)
                .a(ScreenMetrics.dpToPx(24.0F), ScreenMetrics.dpToPx(24.0F))
                .b(new t(ScreenMetrics.dpToPx(4.0F)))).a(cover);
    }

}
