/*
 * Binds Artist entries to ArtistViewHolder rows built from ArtistHolderBinding. RecyclerView's
 * create and bind calls route to createHolder and bindItem, and each holder gets this adapter as
 * its listener. bindItem runs the base binding before passing the artist at that position to the
 * holder. Selection and edit state are kept in two local fields.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.binding.ArtistHolderBinding;
import online.melviza.music.player.local.player.dao.entity.Artist;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.musicstore.holder.ArtistViewHolder;

public class ArtistAdapter extends BaseRecyclerAdapter<ArtistViewHolder, Artist> {
    private boolean editable;
    private long selectedId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder building an ArtistViewHolder for every view type.
        bindItem((ArtistViewHolder) holder, position);
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ArtistViewHolder createHolder(ViewGroup parent, int viewType) {
        ArtistViewHolder holder = new ArtistViewHolder(ArtistHolderBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
        // The holder's listener is this adapter, so events from the row go to the base adapter's
        // handling.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void bindItem(ArtistViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can ask for the count before any items are
        // set.
        return items == null ? 0 : items.size();
    }

    public void removeArtist(Artist artist) {
        if (items.contains(artist)) {
            // Only the backing list changes; no notify call is made here, so shown rows change
            // only once the adapter is refreshed.
            items.remove(artist);
        }
    }

    @Override
    public void setSelectable(boolean editable) {
        // The selectable flag is stored in the editable field, which isSelectable reads back.
        this.editable = editable;
    }

    @Override
    public boolean isSelectable() {
        return this.editable;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    public long getSelectedId() {
        return selectedId;
    }
}
