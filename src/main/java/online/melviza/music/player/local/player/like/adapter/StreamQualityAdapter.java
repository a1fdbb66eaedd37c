/*
 * Lists VideoQuality options, each bound by a StreamQualityHolder on an inflated
 * StreamQualityHolderBinding. It also stores a selected quality, which is STANDARD until
 * setSelectedQuality is called. convert does not read that value, so each holder gets only its own
 * quality, and callers keep the choice through the getter and setter.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import free.music.offline.business.video.VideoQuality;

import java.util.List;

import online.melviza.music.player.local.player.binding.StreamQualityHolderBinding;
import online.melviza.music.player.local.player.like.holder.StreamQualityHolder;

public class StreamQualityAdapter extends BaseQuickAdapter<VideoQuality, StreamQualityHolder> {
    /**
     * Starts at STANDARD whether or not that value is in the data list.
     */
    private VideoQuality selectedQuality = VideoQuality.STANDARD;
    public StreamQualityAdapter(List<VideoQuality> data) {
        super(data);
    }

    @Override
    protected void convert(StreamQualityHolder holder, VideoQuality item) {
        bindQuality(holder, item);
    }

    @Override
    protected StreamQualityHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected StreamQualityHolder createHolder(ViewGroup root, int type) {
        return new StreamQualityHolder(StreamQualityHolderBinding.inflate(LayoutInflater.from(root.getContext()), root, false));
    }

    protected void bindQuality(StreamQualityHolder vh, VideoQuality quality) {
        vh.setData(quality);
    }

    public void setSelectedQuality(VideoQuality quality) {
        selectedQuality = quality;
    }

    public VideoQuality getSelectedQuality() {
        return selectedQuality;
    }
}
