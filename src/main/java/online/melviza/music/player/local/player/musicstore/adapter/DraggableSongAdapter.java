/*
 * Backs a reorderable, swipe-to-remove RecyclerView of PlayMusicTable songs. On bind, each row's
 * drag handle is wired so that a touch-down starts a drag through the OnStartDragListener. The
 * drag helper's onItemMove swaps entries, renumbers every song's play-music order to match its new
 * index and raises orderChanged. onItemSwiped only removes the row from the list.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.helper.ItemTouchListener;
import online.melviza.music.player.local.player.base.recyclerview.helper.OnStartDragListener;
import online.melviza.music.player.local.player.binding.HolderPlaylistManagerBinding;
import online.melviza.music.player.local.player.dao.entity.PlayMusicTable;
import online.melviza.music.player.local.player.musicstore.holder.PlayMusicViewHolder;

public class DraggableSongAdapter extends BaseRecyclerAdapter<PlayMusicViewHolder, PlayMusicTable> implements ItemTouchListener {

    private final OnStartDragListener dragStartListener;

    /**
     * Never reset here; it stays true after the first move, and the owner checks it through
     * isOrderChanged before saving.
     */
    private boolean orderChanged;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlayMusicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    public DraggableSongAdapter(OnStartDragListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }


    public PlayMusicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        HolderPlaylistManagerBinding v =  HolderPlaylistManagerBinding.inflate(inflater, parent, false);
        return new PlayMusicViewHolder(v);
    }

    public void bindItem(final PlayMusicViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
        // Replaced on every bind so it refers to the holder now at this position; returning false
        // lets the touch continue to the view.
        holder.getDragView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // After the swap, every item's order is rewritten to its index: [A,B,C] moving 0 to 1
        // becomes [B,A,C] with orders 0,1,2. This means one full pass over the list on each move
        // event.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPlayMusicOrder(i);
        }
        orderChanged = true;
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // Remaining items keep their old order values until the next move renumbers them.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }
}
