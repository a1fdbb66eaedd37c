/*
 * Video adapter for the manager list. It uses the same ItemSelectedMusicBinding row layout as the
 * music variant, wrapped in a LikeVideoManagerHolder whose setData does all binding.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.IDownloadableVideo;
import online.melviza.music.player.local.player.like.holder.LikeVideoManagerHolder;

public class LikeVideoManagerAdapter extends LikeManagerAdapter<IDownloadableVideo, LikeVideoManagerHolder> {

    public LikeVideoManagerAdapter(List<IDownloadableVideo> data) {
        super(data);
    }

    @Override
    protected void convert(LikeVideoManagerHolder holder, IDownloadableVideo item) {
        bindVideo(holder, item);
    }

    /**
     * Overriding this makes BaseQuickAdapter create the binding-based holder instead of inflating
     * a layout id; createHolder is the hook for subclasses to supply another holder.
     */
    @Override
    protected LikeVideoManagerHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected LikeVideoManagerHolder createHolder(ViewGroup root, int type) {
        return new LikeVideoManagerHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(root.getContext()), root, false));
    }

    protected void bindVideo(LikeVideoManagerHolder vh, IDownloadableVideo video) {
        vh.setData(video);
    }
}
