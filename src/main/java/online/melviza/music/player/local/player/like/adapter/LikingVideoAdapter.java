/*
 * Lists videos that are being downloaded. Each row is a LikingVideoHolder over an inflated
 * DownloadingVideoBinding, and its setData does all binding. removeVideo lets callers take an
 * entry out of the backing list.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import online.melviza.music.player.local.player.binding.DownloadingVideoBinding;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.like.holder.LikingVideoHolder;

public class LikingVideoAdapter<D extends IDownloadableVideo> extends BaseQuickAdapter<D, LikingVideoHolder> {


    public LikingVideoAdapter(int resId) {
        super(resId);
    }

    @Override
    protected void convert(LikingVideoHolder holder, D item) {
        bindVideo(holder, item);
    }

    @Override
    protected LikingVideoHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected LikingVideoHolder createHolder(ViewGroup parent, int type) {
        return new LikingVideoHolder(DownloadingVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    protected void bindVideo(LikingVideoHolder vh, D video) {
        vh.setData(video);
    }

    /**
     * Returns true only when the item is present and removed; a null item or null list gives
     * false. No notify call is made here, so the caller must refresh the list afterwards.
     */
    public boolean removeVideo(D video) {
        return mData != null && video != null && mData.contains(video) && mData.remove(video);
    }
}
