/*
 * Keeps its own row list: setItems fills it by copying and clearItems empties it, and both are
 * followed by a full refresh. A row's layout resource id doubles as its view type, so
 * onCreateViewHolder can inflate straight from viewType, and rows with the same layout share
 * holders. Each holder gets one click listener at creation, and it looks up the row by the
 * holder's position at click time.
 */
package online.melviza.music.player.local.player.detector.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.detector.base.adapter.ItemAdapter;

/**
 * Shows a list of ItemAdapter rows. Each row's layout is its view type; the row binds itself.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    /**
     * getItems hands out this live list; changing it directly needs a notifyDataSetChanged call
     * afterwards to keep the view in step.
     */
    private final List<ItemAdapter> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ItemAdapter item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on each call; the id must name a TextView in the row's layout, or the
         * cast fails.
         */
        public void setText(int viewId, CharSequence text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setItems(List<ItemAdapter> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<ItemAdapter> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not captured at creation, because holders are reused;
                // NO_POSITION shows up while the row is being removed or the data is changing.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position, items.get(position));
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemAdapter item = items.get(position);
        // The row gets back its own item field, together with the holder it should fill.
        item.bind(position, holder, item.item);
    }
}
