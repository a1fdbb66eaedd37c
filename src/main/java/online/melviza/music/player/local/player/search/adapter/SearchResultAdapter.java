/*
 * Drives the search screen's mixed list of Typed items, choosing a holder by each item's type:
 * section titles, the hot-word block or search-history rows. Every holder gets this adapter as its
 * listener. That is how HotWordHolder reaches the SearchCallback stored here, through
 * getActionListener.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemTitleBinding;
import online.melviza.music.player.local.player.binding.KeywordParentBinding;
import online.melviza.music.player.local.player.binding.SearchRecordHolderBinding;
import online.melviza.music.player.local.player.data.Typed;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.search.holder.HotWordHolder;
import online.melviza.music.player.local.player.search.holder.RecordTitleHolder;

public class SearchResultAdapter extends BaseRecyclerAdapter<BaseViewHolder2, Typed> {

    private SearchCallback actionListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public BaseViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder = null;
        // Type 0 builds a title holder, type 1 the hot-word holder, and type 2 or any unknown type
        // a history-row holder.
        switch (viewType) {
            case 0:
                //搜索记录/热门搜索
                RecordTitleHolder recordTitleHolder = new RecordTitleHolder(ItemTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                recordTitleHolder.setListener(this);
                holder = recordTitleHolder;
                break;
            case 1:
                //热词
                HotWordHolder hotWordHolder = new HotWordHolder(KeywordParentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                hotWordHolder.setListener(this);
                holder = hotWordHolder;
                break;
            case 2:
            default:
                //搜索历史
                SearchRecordHolder recordHolder = new SearchRecordHolder(SearchRecordHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                recordHolder.setListener(this);
                holder = recordHolder;
                break;
        }
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        // Title rows (type 0) skip the base class bindItem and only get bindData. Every other row
        // runs the base binding first.
        if (getItemViewType(position) != 0) {
            super.bindItem(holder, position);
        }
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void removeItem(int position) {
        // A null list and negative or out-of-range positions are ignored. Otherwise the item is
        // removed and only that row is notified, so the rows after it move up by one.
        if (items != null && position >= 0 && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Stores the callback that hot-word taps use to start a search. Holders do not receive it
     * directly; they read it back through getActionListener.
     */
    public void setItemClickListener(SearchCallback searchFragment) {
        this.actionListener = searchFragment;
    }

    public SearchCallback getActionListener() {
        return actionListener;
    }
}
