/*
 * An adapter for a list of VideoQuality values, built on BaseQuickAdapter. Each row is a
 * LikeQualityHolder inflated from StreamQualityHolderBinding and handed its quality through
 * setData when convert runs. The adapter also keeps a selected quality that callers set and read.
 */
package online.melviza.music.player.local.player.settings.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import free.music.offline.business.video.VideoQuality;

import java.util.List;

import online.melviza.music.player.local.player.binding.StreamQualityHolderBinding;
import online.melviza.music.player.local.player.settings.holder.LikeQualityHolder;

public class LikeQualityAdapter extends BaseQuickAdapter<VideoQuality, LikeQualityHolder> {
    /**
     * Starts at STANDARD until setSelectedQuality is called. Setting it does not notify or redraw
     * any rows.
     */
    private VideoQuality selectedQuality = VideoQuality.STANDARD;

    public LikeQualityAdapter(List<VideoQuality> data) {
        super(data);
    }

    @Override
    protected LikeQualityHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected LikeQualityHolder createHolder(ViewGroup parent, int viewType) {
        return new LikeQualityHolder(StreamQualityHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    protected void bindQuality(LikeQualityHolder holder, VideoQuality quality) {
        holder.setData(quality);

    }

    @Override
    protected void convert(LikeQualityHolder holder, VideoQuality item) {
        bindQuality(holder, item);
    }

    public void setSelectedQuality(VideoQuality selectedQuality) {
        this.selectedQuality = selectedQuality;
    }

    public VideoQuality getSelectedQuality() {
        return selectedQuality;
    }
}
