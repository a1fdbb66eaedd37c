/*
 * Binds SoundCloud search-result playlists into list rows. Each row gets a Glide-loaded cover, a
 * title and a track count fetched off the main thread; online playlists also get a like state and
 * like count. convert delegates to bindPlayList, which is protected so a subclass can replace it.
 * Taps on the menu icon are forwarded to the adapter's item-child click listener.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import rx.Observable;
import rx.Subscriber;
import free.music.offline.business.observer.BaseObserver;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.data.IOnlinePlayList;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.util.TipTextHelper;

/**
 * 添加到Soundcloud 搜索结果列表播放列表适配器
 */
public class SCSearchPlayListAdapter extends BaseQuickAdapter<IPlayList, BaseViewHolder> {

    public SCSearchPlayListAdapter(int layoutResId, List<IPlayList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IPlayList item) {
        bindPlayList(helper, item);
    }

    protected void bindPlayList(BaseViewHolder holder, IPlayList playList) {
        ImageView coverView = holder.getView(R.id.iv_cover);
        ImageView ivLikeIcon = holder.getView(R.id.iv_menu);
        // While loading and on error the cover shows the unloaded image; the fetched source data
        // is cached on disk and the image cross-fades in.
        Glide.with(coverView).load(playList.getDisPlayCover())
                .apply(new RequestOptions()
                        .error(R.mipmap.unloaded_img)
                        .placeholder(R.mipmap.unloaded_img)
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(coverView);

        // count the playlist's tracks off the main thread
        holder.getView(R.id.tv_count).setTag(playList);
        // The count view is tagged with this playlist before the async work starts. Because rows
        // are recycled, the tag records which playlist the view currently shows.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(playList.getMusicCount());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        // Drops the result if the row has since been rebound to another playlist,
                        // so a slow count never lands on the wrong row.
                        if (holder.getView(R.id.tv_count).getTag() != playList) {
                            return;
                        }
                        // A null count is displayed as 0.
                        holder.setText(R.id.tv_count, mContext.getString(R.string.play_list_count, integer == null ? 0 : integer));
                    }
                });
        // Local playlists never show as liked and hide the like count. Online ones are selected
        // when the music library already holds them, and they show their formatted like count.
        if (playList.isLocalPlayList()) {
            ivLikeIcon.setSelected(false);
            holder.setVisible(R.id.tv_like_count, false);
        } else {
            ivLikeIcon.setSelected(MusicLibraryHolder.getInstance().containsPlayList((IOnlinePlayList) playList));
            holder.setVisible(R.id.tv_like_count, true);
            holder.setText(R.id.tv_like_count, TipTextHelper.formatCount(mContext, playList.getLikesCount()));
        }
        holder.setText(R.id.tv_title, playList.getDisPlayName());
        // The listener is set on every bind, replacing the one left from the row's previous item.
        holder.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    listener.onItemChildClick(SCSearchPlayListAdapter.this, v, holder.getAdapterPosition() - 1);
                }

            }
        });
    }
}
