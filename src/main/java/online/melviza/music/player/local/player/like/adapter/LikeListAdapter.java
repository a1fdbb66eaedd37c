/*
 * Binds liked MusicEntity items into a RecyclerView. Every holder is a MusicEntityHolder inflated
 * from the selected-music item layout. Both binding entry points go through bindViewHolder, which
 * runs the base binding before filling in the item's data.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.MusicEntity;
import online.melviza.music.player.local.player.like.holder.MusicEntityHolder;

public class LikeListAdapter extends BaseRecyclerAdapter<BaseViewHolder2, MusicEntity> {
    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        // The cast holds because createItemHolder builds a MusicEntityHolder whatever the
        // viewType.
        bindViewHolder((MusicEntityHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MusicEntityHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MusicEntityHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed so the view gets its layout params.
        MusicEntityHolder holder = new MusicEntityHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this);
        return holder;
    }

    public void bindViewHolder(MusicEntityHolder holder, int position) {
        // Base binding runs first, then the item at position is bound; position must lie within
        // items.
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }
}
