/*
 * Binds YouTube search-result playlists into rows with a cover, a title and a like icon. The
 * icon's selected state shows whether the music library holds the playlist. Menu taps are
 * forwarded to the item-child click listener with the row's adapter position.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;

/**
 * 添加到YouTube搜索结果列表播放列表适配器
 */
public class YTSearchPlayListAdapter extends BaseQuickAdapter<IPlayList, BaseViewHolder> {

    public YTSearchPlayListAdapter(int layoutResId, List<IPlayList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IPlayList item) {
        bindPlayList(helper, item);
    }

    protected void bindPlayList(BaseViewHolder holder, IPlayList playList) {
        ImageView coverView = holder.getView(R.id.iv_cover);
        ImageView ivLikeIcon = holder.getView(R.id.iv_menu);
        // While loading and on error the cover uses the unloaded image; source data is cached on
        // disk and the image cross-fades in.
        Glide.with(coverView).load(playList.getDisPlayCover())
                .apply(new RequestOptions()
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img)
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(coverView);

        // Only online playlists are looked up in the library, which needs the cast to
        // IOnlinePlayList. Local playlists are always shown unselected.
        if (!playList.isLocalPlayList()) {
            ivLikeIcon.setSelected(MusicLibraryHolder.getInstance().containsPlayList((IOnlinePlayList) playList));
        } else {
            ivLikeIcon.setSelected(false);
        }
        holder.setText(R.id.tv_title, playList.getDisPlayName());
        // The position is read when tapped, not when bound, so it matches the row's current place.
        holder.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(YTSearchPlayListAdapter.this, v, holder.getAdapterPosition());
                }

            }
        });
    }
}
