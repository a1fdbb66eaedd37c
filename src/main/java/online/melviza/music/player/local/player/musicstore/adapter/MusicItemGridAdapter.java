/*
 * Binds music items into rows built from HolderPlaylistLocalBinding and LocalMusicViewHolder, with
 * the adapter as each holder's listener. Selection state comes from fields inherited from
 * AbstractMusicAdapter.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.binding.HolderPlaylistLocalBinding;
import online.melviza.music.player.local.player.musicstore.holder.BaseMusicViewHolder;
import online.melviza.music.player.local.player.musicstore.holder.LocalMusicViewHolder;

public class MusicItemGridAdapter extends AbstractMusicAdapter{

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseMusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public BaseMusicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HolderPlaylistLocalBinding binding = HolderPlaylistLocalBinding.inflate(inflater, parent, false);
        LocalMusicViewHolder vh = new LocalMusicViewHolder(binding);
        // The holder reports its events back through this adapter, which is why the listener is
        // set before the holder is returned.
        vh.setListener(this);
        return vh;
    }

    @Override
    public void bindItem(BaseMusicViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
        // Marked selected only when editable is true and the item's music id matches selectedId,
        // so leaving edit mode clears every highlight on the next bind.
        holder.setSelected(editable && selectedId == items.get(position).getMusicId(), selectable);
    }


}
