/*
 * Binds music items into rows built from HolderPlaylistDetailBinding and MusicViewHolder, with the
 * adapter registered as each holder's listener. Selection state comes from fields inherited from
 * AbstractMusicAdapter.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.binding.HolderPlaylistDetailBinding;
import online.melviza.music.player.local.player.musicstore.holder.BaseMusicViewHolder;
import online.melviza.music.player.local.player.musicstore.holder.MusicViewHolder;

public class MusicItemAdapter extends AbstractMusicAdapter{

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
        HolderPlaylistDetailBinding binding = HolderPlaylistDetailBinding.inflate(inflater, parent, false);
        MusicViewHolder vh = new MusicViewHolder(binding);
        // Registers this adapter as the holder's listener, so row events come back to the
        // inherited handling.
        vh.setListener(this);
        return vh;
    }

    @Override
    public void bindItem(BaseMusicViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
        // A row shows as selected only while editing is on and its music id equals selectedId; the
        // selectable flag is passed through unchanged. With editable false, no row is marked,
        // whatever selectedId holds.
        holder.setSelected(editable && selectedId == items.get(position).getMusicId(), selectable);
    }
}
