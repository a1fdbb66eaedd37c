/*
 * Renders OnlineArtistAlbum rows through the quick-adapter library: convert delegates to
 * convertAlbum, which loads the cover with Glide, marks the menu icon when the album is already in
 * the music library's playlists, and fills a title and a count-plus-date line. Taps on the menu
 * icon are forwarded to the item child click listener with the row's adapter position at click
 * time.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.OnlineArtistAlbum;

public class OnlineArtistAlbumAdapter extends BaseQuickAdapter<OnlineArtistAlbum, BaseViewHolder> {
    public OnlineArtistAlbumAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder holder, OnlineArtistAlbum item) {
        convertAlbum(holder, item);
    }

    protected void convertAlbum(final BaseViewHolder holder, OnlineArtistAlbum onlineAlbum) {
        ImageView cover = holder.getView(R.id.iv_cover);
        ImageView menu = holder.getView(R.id.iv_menu);
        // The unloaded image shows both while loading and on error; DiskCacheStrategy.DATA caches
        // the fetched source data rather than the resized result, and the cross-fade softens the
        // swap.
        com.bumptech.glide.Glide.with(cover).load(
                onlineAlbum.getDisPlayCover()).apply(new com.bumptech.glide.request.RequestOptions()
                .error(R.mipmap.unloaded_img)
                .placeholder(R.mipmap.unloaded_img)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                .crossFade()).into(cover);
        // Selected state is recomputed on every bind from MusicLibraryHolder, so a recycled row
        // does not keep the state of the album it showed before.
        menu.setSelected(MusicLibraryHolder.getInstance().containsPlayList(onlineAlbum));
        holder.setText(R.id.tv_title, onlineAlbum.getDisPlayName());
        // The second line joins the formatted play_list_count string with the publish date,
        // separated by " / ".
        holder.setText(R.id.tv_content,
                mContext.getString(R.string.play_list_count,
                        onlineAlbum.getMusicCount()) + " / " + onlineAlbum.getPubDateTime());
        holder.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks;
                // with none set the tap does nothing.
                OnItemChildClickListener l = getOnItemChildClickListener();
                if (l != null) {
                    l.onItemChildClick(OnlineArtistAlbumAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

}
