/*
 * Binds MusicEntity search results into rows with a rounded cover, title, artist, an iv_video view
 * shown only for YouTube entries, an optional download-state icon and a view count. Music entities
 * resolve their artist name through an observable and never show a view count. Other entities show
 * their stored artist name, and show a view count only when it is nonzero. The menu icon is always
 * registered as a child-click target.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.observer.BaseObserver;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.download.DownloadUtils;
import online.melviza.music.player.local.player.util.CoverUtils;
import online.melviza.music.player.local.player.util.ScreenMetrics;
import online.melviza.music.player.local.player.util.TipTextHelper;

public class SearchAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {
    public SearchAdapter(int layoutResId, List<MusicEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        bindMusic(helper, item);
    }

    protected void bindMusic(BaseViewHolder holder, MusicEntity item) {
        ImageView imageView = holder.getView(R.id.ivCover);
        // Covers get 2 dp rounded corners and the unloaded image for loading and errors, and the
        // source data is cached on disk.
        Glide.with(imageView).load(CoverUtils.getCoverSource(item))
                .apply(
                        new RequestOptions().error(R.mipmap.unloaded_img).placeholder(R.mipmap.unloaded_img)
                                .transform(new RoundedCorners(ScreenMetrics.dpToPx(2.0F))).diskCacheStrategy(DiskCacheStrategy.DATA)
                ).into(imageView);
        holder.setVisible(R.id.iv_video, item.getMusicType() == Music.MusicType.YOUTUBE);
        // The state icon appears only when downloads are enabled. Local MP3 files hide it; other
        // entries show it selected when already downloaded.
        if (DataManager.isDownloadEnabled()) {
            holder.setImageResource(R.id.iv_anim, R.drawable.icon_like_flag);
            holder.setVisible(R.id.iv_anim, true);
            ImageView ivState = holder.getView(R.id.iv_anim);
            if (item.getMusicType() == Music.MusicType.LOCAL_MP3) {
                holder.setVisible(R.id.iv_anim, false);
            } else {
                boolean down = DownloadUtils.isDownloaded(item);
                ivState.setSelected(down);
                // Downloaded rows clear the click listener, so a recycled view keeps no handler
                // from an earlier item. Rows not yet downloaded register the icon as a child-click
                // target.
                if (down) {
                    ivState.setOnClickListener(null);
                } else {
                    holder.addOnClickListener(R.id.iv_anim);
                }
            }
        }
        TextView viewCountTxtView = holder.getView(R.id.tv_view_count);
        TextView authorView = holder.getView(R.id.tvAuthor);
        // Tags the author view with the bound item, so the later artist-name callback can check
        // that the row still shows it.
        authorView.setTag(R.id.tvAuthor, item);
        if (item instanceof Music) {

            // Blanks the author first, so a recycled row does not show the previous item's artist
            // while the name is pending.
            holder.setText(R.id.tvAuthor, "");
            ((Music) item).getArtistNameRx().subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    if (authorView.getTag(R.id.tvAuthor) == item) {
                        holder.setText(R.id.tvAuthor, s);
                    }
                }
            });

            holder.setText(R.id.tvName, item.getTitle())
                    .addOnClickListener(R.id.ivMenu);
            viewCountTxtView.setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tvName, item.getTitle())
                    .setText(R.id.tvAuthor, item.getArtistName())
                    .addOnClickListener(R.id.ivMenu);

            // A view count of 0 hides the field instead of showing 0.
            if (item.getViewCount() == 0) {
                viewCountTxtView.setVisibility(View.GONE);
            } else {
                viewCountTxtView.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_view_count, TipTextHelper.formatCount(mContext, item.getViewCount()));
            }
        }
    }
}
