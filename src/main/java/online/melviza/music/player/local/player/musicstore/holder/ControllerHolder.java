/*
 * Binds a section header row of the play list. It sets the expand arrow and a count line, and
 * picks which action buttons show from the header item and the host's view mode.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.HolderPlayListControllerBinding;
import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;

/**
 * 播放列表头部控制器
 */
public class ControllerHolder extends BasePlayingHolder<SectionHeaderItem, HolderPlayListControllerBinding> {
    public ControllerHolder(HolderPlayListControllerBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(SectionHeaderItem entity) {
        super.setData(entity);
        List<MultiItemEntity> subItems = entity.getSubItems();

        // The header whose title resource is play_list_online_title keeps its more button's space
        // but hides it and gives it no click listener. Every other header shows the button and
        // reports its clicks.
        if (entity.titleResId == R.string.play_list_online_title) {
            binding.moreView.setVisibility(View.INVISIBLE);
        } else {
            binding.moreView.setVisibility(View.VISIBLE);
            addOnClickListener(binding.moreView.getId());
        }
        addOnClickListener(binding.editView.getId());
        // The arrow points down while the header is expanded and right while it is collapsed.
        binding.arrowView
                .setImageResource(entity.isExpanded() ? R.mipmap.icon_down : R.mipmap.icon_right);
        // The number passed into the title string is the sub-item count minus iconResId. For
        // example, 6 sub-items with iconResId 1 give 5, and a null sub-item list gives 0.
        binding.countText.setText(context.getString(entity.titleResId, subItems == null ? 0 : subItems.size() - entity.iconResId));
        // In SELECT mode both buttons are removed from the layout, overriding the visibility set
        // above, although their click listeners stay registered.
        if (adapter.getAdapter() == PlayListAdapter.ViewMode.SELECT) {
            binding.moreView.setVisibility(View.GONE);
            binding.editView.setVisibility(View.GONE);
        }
    }
}
