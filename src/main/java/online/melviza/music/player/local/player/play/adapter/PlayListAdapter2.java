/*
 * RecyclerView adapter that shows PlayList entries as PlayListHolder2 rows inflated from the
 * playlist item binding, backed by the inherited items list. Creation and binding go through
 * createHolder and bindItem, so the base adapter's own binding runs before the holder receives its
 * playlist. addPlayList creates the list lazily when it is still null.
 */
package online.melviza.music.player.local.player.play.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.HolderPlaylistBinding;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.play.holder.PlayListHolder2;

public class PlayListAdapter2 extends BaseRecyclerAdapter<BaseViewHolder2<PlayList, HolderPlaylistBinding>, PlayList> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast; it holds because every holder this adapter creates comes from
        // createHolder.
        bindItem((BaseViewHolder2<PlayList, HolderPlaylistBinding>) holder, position);
    }

    @Override
    public BaseViewHolder2<PlayList, HolderPlaylistBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder2<PlayList, HolderPlaylistBinding> createHolder(ViewGroup parent, int viewType) {
        return new PlayListHolder2(HolderPlaylistBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder2<PlayList, HolderPlaylistBinding> h, int position) {
        // Base binding runs first, then the playlist at this position is handed to the holder.
        super.bindItem(h, position);
        h.bindData(items.get(position));
    }

    /**
     * Null entries are ignored. The row is appended without notifying the adapter, so the caller
     * must trigger a refresh for it to appear.
     */
    public void addPlayList(PlayList playList){
        if(playList != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(playList);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return items == null ? 0 : items.size();
    }

}
