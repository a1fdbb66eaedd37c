/*
 * Binds one VideoQuality option into a quality picker row: its title, with a colored
 * recommendation mark added for STANDARD, and a check box that is set when the option is the
 * adapter's selected quality. setAdapter keeps a typed reference to StreamQualityAdapter, so the
 * adapter must be attached before setData runs; otherwise adapter is null and setData throws.
 */
package online.melviza.music.player.local.player.like.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.video.VideoQuality;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.StreamQualityHolderBinding;
import online.melviza.music.player.local.player.like.adapter.StreamQualityAdapter;

public class StreamQualityHolder
        extends BaseQuickHolder<VideoQuality, StreamQualityHolderBinding> {
    private StreamQualityAdapter adapter;

    public StreamQualityHolder(StreamQualityHolderBinding binding) {
        super(binding);
    }

    @Override
    public void setData(VideoQuality data) {
        super.setData(data);
        // The suffix is found with indexOf and colored with a fixed color. For example, if the
        // title read Standard and the suffix were " *Recommended", the span would run from index 8
        // to 21.
        if (data == VideoQuality.STANDARD) {
            String recommend = " *" + context.getResources().getString(R.string.recommend);
            String originalText = context.getResources().getString(data.title) + recommend;
            SpannableString sp = new SpannableString(originalText);
            int startIndexOfLink = originalText.indexOf(recommend);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4a6c")),
                    startIndexOfLink, startIndexOfLink + recommend.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.titleText.setText(sp);
        } else {
            // For the other options, data.title is passed as a string resource id and shown
            // unchanged.
            binding.titleText.setText(data.title);
        }
        binding.smoothCheckBox.setChecked(adapter.getSelectedQuality() == data);
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // The cast throws ClassCastException for any adapter other than StreamQualityAdapter.
        this.adapter = ((StreamQualityAdapter) adapter);
        return super.setAdapter(adapter);
    }


}
