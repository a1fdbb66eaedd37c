/*
 * Shows Music items as plain rows built from ItemSelectedMusicBinding and MusicSizeViewHolder,
 * with no drag handle and no selection state. Each bind passes the item at that position to the
 * holder.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.musicstore.holder.MusicSizeViewHolder;

public class PlainListAdapter extends BaseRecyclerAdapter<MusicSizeViewHolder, Music> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MusicSizeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public MusicSizeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemSelectedMusicBinding v =  ItemSelectedMusicBinding.inflate(inflater, parent, false);
        MusicSizeViewHolder vh = new MusicSizeViewHolder(v);
        // Registers this adapter as the holder's listener, so row events reach the inherited
        // handling in BaseRecyclerAdapter.
        vh.setListener(this);
        return vh;
    }

    /**
     * Calls the base bind first so its shared setup runs before the holder fills in its own views.
     */
    public void bindItem(final MusicSizeViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }
}
