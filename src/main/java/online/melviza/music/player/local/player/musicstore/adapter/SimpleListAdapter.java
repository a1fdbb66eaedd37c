/*
 * Shows MenuItem2 entries as MenuViewHolder rows built from HolderMenuBinding. RecyclerView's
 * create and bind calls route to createHolder and bindItem; each holder reports to this adapter as
 * its listener, and the base bindItem runs before the item at that position is handed to the
 * holder.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.binding.HolderMenuBinding;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.musicstore.holder.MenuViewHolder;

public class SimpleListAdapter extends BaseRecyclerAdapter<MenuViewHolder, MenuItem2> {

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder returning a MenuViewHolder for every view type.
        bindItem((MenuViewHolder) holder, position);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        MenuViewHolder holder = new MenuViewHolder(HolderMenuBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
        // With this adapter as listener, row events go to the base adapter's handling.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItem(MenuViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }
}
