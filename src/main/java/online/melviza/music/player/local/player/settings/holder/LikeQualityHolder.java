/*
 * Binds one VideoQuality option of the quality list. Each row gets 16dp padding, a description, a
 * title and a check box. The check box is set when the option is the one the owning adapter
 * reports as selected. The STANDARD option also gets a colored recommend suffix on its title. The
 * adapter is captured when the holder is attached and read on every bind.
 */
package online.melviza.music.player.local.player.settings.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import free.music.offline.business.video.VideoQuality;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.StreamQualityHolderBinding;
import online.melviza.music.player.local.player.settings.adapter.LikeQualityAdapter;
import online.melviza.music.player.local.player.util.ScreenMetrics;

/**
 * Quality 列表的 Holder
 */
public class LikeQualityHolder extends BaseQuickHolder<VideoQuality, StreamQualityHolderBinding> {

    /**
     * Assigned in setAdapter; setData reads it, so setAdapter must run before the first bind.
     */
    private LikeQualityAdapter adapter;

    public LikeQualityHolder(StreamQualityHolderBinding binding) {
        super(binding);

    }

    @Override
    public void setData(VideoQuality data) {
        super.setData(data);
        // dpToPx converts 16dp to pixels for the current screen. The padding is reapplied on each
        // bind, so a recycled row never keeps other padding.
        int padding = ScreenMetrics.dpToPx(16);
        binding.getRoot().setPadding(padding, padding, padding, padding);
        // Options are compared by identity. VideoQuality values are compared as constants, so
        // exactly one row is checked when the adapter has a selection.
        binding.smoothCheckBox.setChecked(adapter.getSelectedQuality() == data);
        binding.desText.setVisibility(View.VISIBLE);
        binding.desText.setText(data.des);
        if (data == VideoQuality.STANDARD) {
            String recommendStr = " *" + context.getResources().getString(R.string.recommend);
            String titleStr = context.getResources().getString(data.title) + recommendStr;
            SpannableString spannableString = new SpannableString(titleStr);
            // The suffix is appended last, so indexOf normally finds it right after the title. For
            // example, an 8-character title and an 11-character suffix color the span from 8 to
            // 19.
            int index = titleStr.indexOf(recommendStr);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd4a6c")), index, index + recommendStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.titleText.setText(spannableString);
        } else {
            binding.titleText.setText(data.title);
        }
    }

    @Override
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        // The cast throws ClassCastException if the holder is attached to any adapter other than a
        // LikeQualityAdapter.
        this.adapter = (LikeQualityAdapter) adapter;
        return super.setAdapter(adapter);
    }
}
