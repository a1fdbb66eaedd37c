/*
 * Binds one section whose content entries are shown in a nested RecyclerView through an
 * OnlineSwitchableAdapter, with the layout chosen from the section's style and line count. The
 * adapter and the spacing decoration are created once per holder and reused across binds. The item
 * listener and the selectable mode are read from the base class's listener. A rebind with payloads
 * only refreshes the selectable mode, and the header and arrow open the full content only when the
 * section has more than three entries.
 */
package online.melviza.music.player.local.player.onlinemusic.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.mainpage.SpacingItemDecoration;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;
import online.melviza.music.player.local.player.onlinemusic.adapter.OnlineSwitchableAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.util.ActivityNavigator;

public class OnlineTypeGridHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineMusicLayoutBinding> implements View.OnClickListener{

    private OnlineSwitchableAdapter adapter;
    /**
     * Kept so each bind can remove it before adding it again; otherwise the decoration would stack
     * on every rebind.
     */
    private SpacingItemDecoration spacingDecoration;
    /**
     * A list owned by the holder that is refilled from the section contents and given to the
     * adapter.
     */
    private List<OnlineSecondType> secondTypes;
    private boolean compact;

    public OnlineTypeGridHolder(ItemOnlineMusicLayoutBinding binding, boolean compact) {
        super(binding);
        this.compact = compact;
    }

    @Override
    public void bindDataWithPayloads(OnlineMusicBean.OnlineTypeData link, List<Object> payloads) {
        super.bindDataWithPayloads(link, payloads);
        if (payloads.isEmpty()) {
            bindData(link);
        } else {
            // refresh only
            adapter.setSelectable(listener.isSelectable());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindData(OnlineMusicBean.OnlineTypeData link) {
        super.bindData(link);
        if (adapter == null) {
            adapter = new OnlineSwitchableAdapter();
        }
        // With no listener, the adapter keeps the item listener and selectable mode it had before.
        if (listener != null) {
            adapter.setItemListener(listener.getItemListener());
            adapter.setSelectable(listener.isSelectable());
        }
        binding.musicItemRecyclerView.setFocusableInTouchMode(false);
        binding.musicItemRecyclerView.requestFocus();
        if (spacingDecoration != null) {
            binding.musicItemRecyclerView.removeItemDecoration(spacingDecoration);
        } else {
            // Built once, with 0 and the text_miduml_margin dimension in pixels.
            spacingDecoration = new SpacingItemDecoration(0, (int) context.getResources().getDimension(R.dimen.text_miduml_margin));
        }
        // Compact mode is reset first so a recycled holder does not keep it from an earlier
        // section with style 2.
        adapter.setCompact(false);
        // Examples: style 2 gives a vertical 3-column grid of compact items; otherwise lineNum 1
        // gives a horizontal row, lineNum 3 a horizontal grid of 3 rows with edge count 3, and
        // lineNum 0 or below a 1-row horizontal grid.
        if (data.getStyle() == 2) {
            adapter.setCompact(true);
            binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            spacingDecoration.setEdgeCount(1);
        } else {
            if (data.getLineNum() == 1) {
                binding.musicItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                spacingDecoration.setEdgeCount(1);
            } else if (data.getLineNum() > 1) {
                binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, data.getLineNum(), LinearLayoutManager.HORIZONTAL, false));
                spacingDecoration.setEdgeCount(data.getLineNum());
            } else {
                binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
                spacingDecoration.setEdgeCount(1);
            }
        }
        binding.musicItemRecyclerView.addItemDecoration(spacingDecoration);
        binding.musicItemRecyclerView.setAdapter(adapter);
        // The contents are copied into the holder's own list before the adapter receives it.
        updateSecondTypes(data);
        adapter.setItems(secondTypes);
        adapter.notifyDataSetChanged();
        // A null title leaves the text from the previous bind in place.
        if (data.getTitle() != null) {
            binding.musicTypeTv.setText(data.getTitle());
        }
        // "See all" is only offered when there are more than three entries
        if (data != null && data.getContents() != null && data.getContents().size() > 3) {
            binding.itemRightImg.setVisibility(View.VISIBLE);
            binding.itemRightImg.setOnClickListener(this);
            binding.musicTypeTv.setOnClickListener(this);
        } else {
            // The listeners are removed as well, so a recycled header with three or fewer entries
            // is not clickable.
            binding.itemRightImg.setVisibility(View.GONE);
            binding.itemRightImg.setOnClickListener(null);
            binding.musicTypeTv.setOnClickListener(null);
        }
    }

    private void updateSecondTypes(OnlineMusicBean.OnlineTypeData link) {
        if (this.secondTypes == null) {
            secondTypes = new ArrayList<>();
        } else {
            secondTypes.clear();
        }
        // Null contents leave the list empty.
        if (link.getContents() != null) {
            this.secondTypes.addAll(link.getContents());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.music_type_tv:
            case R.id.item_right_img:
                // The header and the arrow both open the full content of the whole section.
                ActivityNavigator.openOnlineMusicContent(context, data);
                break;
        }
    }
}
