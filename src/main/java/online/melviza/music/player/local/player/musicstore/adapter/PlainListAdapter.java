package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.musicstore.holder.MusicSizeViewHolder;

/**
 * A plain list of ItemSelectedMusicBinding rows, with no drag or selection handling.
 */
public class PlainListAdapter extends BaseRecyclerAdapter {

    @Override
    public void bindBaseItem(BaseViewHolder2 viewHolder, int position) {
        // Funnels base binding into bindItem.
        bindItem((MusicSizeViewHolder) viewHolder, position);
    }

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
        vh.setAdapter(this);
        return vh;
    }

    public void bindItem(final MusicSizeViewHolder holder, int position) {
        // This must be super.bindBaseItem, not bindBaseItem, because the override above would call
        // back into bindItem endlessly.
        super.bindBaseItem(holder, position);
        holder.bindData(items.get(position));
    }
}
