/*
 * Shows MenuItem2 entries as main menu rows built from MenuItemBinding. Each holder gets this
 * adapter as its listener, and binding runs the base bindItem before the item at that position is
 * handed to the holder.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.binding.MenuItemBinding;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.mainpage.holder.MainMenuViewHolder;

public class MainPageAdapter extends BaseRecyclerAdapter<MainMenuViewHolder, MenuItem2> {


    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder building a MainMenuViewHolder for every view type.
        bindItem((MainMenuViewHolder) holder, position);
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but createHolder does not use it, so every row shares one layout.
        return createHolder(parent, viewType);
    }

    public MainMenuViewHolder createHolder(ViewGroup parent, int viewType) {
        MainMenuViewHolder holder = new MainMenuViewHolder(
                MenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItem(MainMenuViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }
}
