/*
 * Binds CustomClass entries to square grid cells, each with a Glide-loaded cover, a title and a
 * checkbox. Checking a box writes the flag back to the entry, hands the whole list to the optional
 * SelectionListener and animates the cell between two ConstraintSet layouts. setItems refills the
 * same backing list that getItems returns, so a caller reading it sees the flags the checkboxes
 * set. The detached flag is shared with every holder and stops new holders from starting their
 * animator once any cell has left the window.
 */
package online.melviza.music.player.local.player.onlinemusic.custommusic;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.locker.ui.AnimatorFactory;
import online.melviza.music.player.local.player.onlinemusic.custommusic.bean.CustomClass;
import online.offline.music.player.free.music.R;

public class CustomizedMusicAdapter extends RecyclerView.Adapter<CustomizedMusicAdapter.ItemViewHolder> {

    /**
     * Starts empty and is refilled by setItems rather than replaced.
     */
    private List<CustomClass> items = new ArrayList<>();
    /**
     * 0 sizes each cell to widget_album_cover_width; any other value uses the 76dp size.
     */
    private int mode;
    private SelectionListener listener;
    /**
     * Set on the first detach of any cell and never reset, so it is a one-way switch for the
     * holder animation.
     */
    private boolean detached = false;

    public CustomizedMusicAdapter(int mode){
        this.mode = mode;
    }

    /**
     * Returns the live backing list, not a copy, so selections made later show up in it.
     */
    public List<CustomClass> getItems() {
        return items;
    }

    public interface SelectionListener{
        void onSelectionChanged(List<CustomClass> list);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves the current items untouched; otherwise the entries are copied into
     * the existing list, so later changes to newItems don't reach the adapter.
     */
    public void setItems(List<CustomClass> newItems) {
        if (newItems == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_customizedmusic_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The holder keeps the bound entry so the checkbox listener writes to the right object.
        holder.item = items.get(position);
        // A null entry clears the recycled view's listener, title and cover, and binds nothing else.
        if (holder.item == null) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.title.setText("");
            Glide.with(holder.cover).clear(holder.cover);
            return;
        }

        int imageWidth;
        // The root's layout params are rebuilt as a square of this width on every bind; for
        // example, mode 1 gives a 76dp by 76dp cell.
        if (mode != 0) {
            imageWidth = (int) holder.itemView.getResources().getDimension(R.dimen.common_size_76dp);


        } else {
            imageWidth = (int) holder.itemView.getResources().getDimension(R.dimen.widget_album_cover_width);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageWidth, imageWidth);
        holder.root.setLayoutParams(params);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk
        // cache.
        Glide.with(holder.cover)
                .load(holder.item.getImage())
                .apply(new RequestOptions().encodeQuality(10).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.cover);

        holder.title.setText(holder.item.getTitle() == null ? "" : holder.item.getTitle());

        // A new listener replaces the previous binding's one before setChecked below, so a
        // recycled holder never writes a selection into the entry it showed earlier.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.item.setSelected(isChecked);
                if (listener != null) {
                    // Passes the whole live list, so the listener can scan for any checked entry,
                    // not just this one.
                    listener.onSelectionChanged(items);
                }
                // TransitionManager needs API 19; on older devices the constraint change is
                // applied without a transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(holder.root);
                }
                if (isChecked) {
                    holder.selectedSet.applyTo(holder.root);
                } else {
                    holder.unselectedSet.applyTo(holder.root);
                }
            }
        });

        // Runs after the listener is attached, so when the stored flag differs from the recycled
        // checkbox state the listener fires and applies the matching ConstraintSet.
        holder.checkBox.setChecked(holder.item.isSelected());
    }

    @Override
    public void onViewDetachedFromWindow(ItemViewHolder holder) {
        detached = true;
        // Stops any view animation still running on the cell as it leaves the window.
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's detached flag.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout root;
        public CustomClass item;
        private CheckBox checkBox;
        private TextView title;
        private ImageView cover;

        private ConstraintSet unselectedSet;
        private ConstraintSet selectedSet;

        public ItemViewHolder(View view) {
            super(view);
            root = (ConstraintLayout) view;
            checkBox = (CheckBox) view.findViewById(R.id.content_checked_tv);
            title = (TextView) view.findViewById(R.id.customized_title);
            cover = (ImageView) view.findViewById(R.id.circle_iv);

            // unselectedSet captures the freshly inflated item layout and selectedSet the
            // alternate selected layout, so applyTo switches between the two without re-inflating.
            unselectedSet = new ConstraintSet();
            unselectedSet.clone(root);
            selectedSet = new ConstraintSet();
            selectedSet.clone(root.getContext(), R.layout.fragment_customizedmusic_selected_item);

            // Only holders created before any cell has detached start the AnimatorFactory animator
            // on their item view.
            if (!detached) {
                AnimatorFactory.animate(itemView, 3000,
                        4, -1).start();
            }
        }

        @Override
        public String toString() {
            // Appends the shown title in quotes to the default holder description.
            return super.toString() + " '" + title.getText() + "'";
        }
    }

}
