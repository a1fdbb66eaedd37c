/*
 * Lists music that is being downloaded. Each row is a LikingMusicHolder over an inflated
 * DownloadingMusicBinding, and its setData does all binding. removeMusic lets callers take an
 * entry out of the backing list.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import online.melviza.music.player.local.player.binding.DownloadingMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.like.holder.LikingMusicHolder;

public class LikingAdapter extends BaseQuickAdapter<Music, LikingMusicHolder> {
    public LikingAdapter(int resId) {
        super(resId);
    }

    @Override
    protected void convert(LikingMusicHolder holder, Music item) {
        bindMusic(holder, item);
    }

    @Override
    protected LikingMusicHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected LikingMusicHolder createHolder(ViewGroup parent, int type) {
        return new LikingMusicHolder(DownloadingMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    protected void bindMusic(LikingMusicHolder vh, Music music) {
        vh.setData(music);
    }

    /**
     * Returns true only when the item is found in the backing list and removed; a null item or
     * null list gives false. It does not notify the view, so the caller must refresh the affected
     * rows.
     */
    public boolean removeMusic(Music music) {
        return mData != null && music != null && mData.contains(music) && mData.remove(music);
    }
}
