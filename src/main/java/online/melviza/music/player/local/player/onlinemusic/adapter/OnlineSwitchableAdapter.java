/*
 * Shows second-level online items in one of two row layouts, chosen by a single compact flag for
 * the whole list. Each row is bound from the entry at its position, with payload support.
 */
package online.melviza.music.player.local.player.onlinemusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicItemBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicRecommendationBinding;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineSecondTypeHolder;
import online.melviza.music.player.local.player.onlinemusic.holder.CustomPlaylistHolder;

public class OnlineSwitchableAdapter extends BaseRecyclerAdapter {
    /**
     * False by default, so until setCompact(true) is called every row reports view type 1.
     */
    private boolean compact = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((BaseViewHolder2) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * All rows share one type: 0 builds CustomPlaylistHolder, 1 OnlineSecondTypeHolder. setCompact only
     * stores the flag, so rows already shown keep their holders until the adapter is notified of a
     * change.
     */
    @Override
    public int getItemViewType(int position) {
        return this.compact ? 0 : 1;
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder;
        // Any type other than 0 falls back to OnlineSecondTypeHolder; every holder receives this
        // adapter through setListener.
        if (viewType != 0) {
            holder = new OnlineSecondTypeHolder(ItemOnlineMusicItemBinding.inflate(LayoutInflater.from(parent.getContext())));
        } else {
            holder = new CustomPlaylistHolder(ItemOnlineMusicRecommendationBinding.inflate(LayoutInflater.from(parent.getContext())));
        }
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItemWithPayloads(BaseViewHolder2 holder, int position, List payloads) {
        super.bindItemWithPayloads(holder, position, payloads);
        // An empty payload list means a full bind from the entry; otherwise the payloads are
        // passed with the entry for a partial update.
        if (payloads.isEmpty())
            holder.bindData(this.items.get(position));
        else holder.bindDataWithPayloads(this.items.get(position),payloads);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
