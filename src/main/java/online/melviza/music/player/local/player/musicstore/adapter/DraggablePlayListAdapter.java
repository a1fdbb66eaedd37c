/*
 * Backs a reorderable, swipe-to-remove RecyclerView of IPlayList rows. Binding a row wires its
 * drag handle so a touch-down asks the OnStartDragListener to start a drag. The drag helper then
 * calls onItemMove and onItemSwiped, which edit the inherited items list and notify the
 * RecyclerView. Moves also swap the two rows' play-list order values and set a flag that the owner
 * reads through isOrderChanged to decide whether the new order must be saved.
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
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.IPlayList;
import online.melviza.music.player.local.player.musicstore.holder.PlayListCoverViewHolder;

public class DraggablePlayListAdapter extends BaseRecyclerAdapter<PlayListCoverViewHolder, IPlayList> implements ItemTouchListener {

    private final OnStartDragListener dragStartListener;

    /**
     * Set by every move and cleared nowhere in this class, so once true it stays true for the
     * adapter's life; swipes alone leave it false.
     */
    private boolean orderChanged;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlayListCoverViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    /**
     * The listener is required: it is called without a null check on every touch-down of a drag
     * handle.
     */
    public DraggablePlayListAdapter(OnStartDragListener dragStartListener) {
        this.dragStartListener = dragStartListener;
    }


    public PlayListCoverViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemSelectedMusicBinding v =  ItemSelectedMusicBinding.inflate(inflater, parent, false);
        PlayListCoverViewHolder vh = new PlayListCoverViewHolder(v);
        vh.setListener(this);
        return vh;
    }

    public void bindItem(final PlayListCoverViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
        // Reassigned on each bind, so the listener captures whichever holder currently shows this
        // position. Returning false leaves the touch unconsumed, and the drag starts on the first
        // down event, with no long press needed.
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
        // The order values are swapped before the entries: moving 2 to 3 gives the item at 2 order
        // 3 and the item at 3 order 2, then the two trade places. No other item is renumbered.
        items.get(fromPosition).setPlayListOrder(toPosition);
        items.get(toPosition).setPlayListOrder(fromPosition);
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        orderChanged = true;
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // Drops the row from the in-memory list only; neighbours keep their order values, and
        // orderChanged is not touched.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }
}
