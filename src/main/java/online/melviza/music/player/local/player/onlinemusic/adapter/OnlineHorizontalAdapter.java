/*
 * Lays out a capped horizontal strip of video rows. Every VideoListHolder is bound with the
 * adapter's whole item list rather than a single entry. getItemCount decides how many rows exist
 * from the list size and the limit given at construction.
 */
package online.melviza.music.player.local.player.onlinemusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDaliyBinding;
import online.melviza.music.player.local.player.onlinemusic.holder.OnlineMusicSectionHolder;
import online.melviza.music.player.local.player.onlinemusic.holder.VideoListHolder;

public class OnlineHorizontalAdapter extends BaseRecyclerAdapter {
    private int limit;
    private OnlineMusicSectionHolder.OnSectionItemClickListener listener;

    public OnlineHorizontalAdapter(int limit) {
        this.limit = limit;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        bindItem((VideoListHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(VideoListHolder holder, int position) {
        super.bindItem((BaseViewHolder2) holder, position);
        holder.bindData(this.items);
    }

    public void setListener(OnlineMusicSectionHolder.OnSectionItemClickListener listener) {
        this.listener = listener;
    }

    public VideoListHolder createItemHolder(ViewGroup parent, int viewType) {
        VideoListHolder holder = new VideoListHolder(ItemOnlineMusicDaliyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // The listener is copied into each holder when it is created, so setListener must be
        // called before the RecyclerView creates holders; later calls do not reach existing ones.
        holder.setListener(this.listener);
        return holder;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        // Exactly two items always give two rows, even with a limit below 2. Otherwise the count
        // is capped: limit 6 with 10 items gives 6 rows, and with 4 items gives 4.
        if (this.items.size() == 2) {
            return this.items.size();
        }
        if (this.items.size() > this.limit) {
            return this.limit;
        }
        return this.items.size();
    }
}
