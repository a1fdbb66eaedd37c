/*
 * Backs a checklist of OnlinePlayList items, drawing each row with PlayListViewHolder from
 * DialogYoutubeImportItemBinding. Beside binding, it offers check-state queries and bulk updates
 * over the raw item list; items flagged isAll are left out of the all-checked test and the checked
 * count but are still changed by checkAll and uncheckAll. The bulk updates only flip flags, so
 * rows redraw once the adapter is notified elsewhere.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import online.melviza.music.player.local.player.binding.DialogYoutubeImportItemBinding;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.musicstore.holder.PlayListViewHolder;

public class OnlinePlayListAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder returning a BaseViewHolder2 subtype for every row.
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        return new PlayListViewHolder(DialogYoutubeImportItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isAllChecked() {
        boolean checkAll = true;
        // isAll items are skipped, so an empty list, or one holding only isAll items, counts as
        // all checked; e.g. one isAll item plus entries checked true and false gives false.
        for (OnlinePlayList item : (List<OnlinePlayList>) items) {
            if (!item.isAll && !item.checked)
                checkAll = false;
        }
        return checkAll;
    }

    public boolean hasChecked() {
        // Unlike the other checks, a checked isAll item also makes this return true.
        for (OnlinePlayList item : (List<OnlinePlayList>) items) {
            if (item.checked)
                return true;
        }
        return false;
    }

    public void checkAll() {
        for (OnlinePlayList item : (List<OnlinePlayList>) items) {
            item.checked = true;
        }
    }

    public void uncheckAll() {
        for (OnlinePlayList item : (List<OnlinePlayList>) items) {
            item.checked = false;
        }
    }

    public int getCheckedCount() {
        int count = 0;
        for (OnlinePlayList item : (List<OnlinePlayList>) items) {
            // Example: an isAll item plus two checked entries and one unchecked entry yields 2.
            if (!item.isAll && item.checked)
                count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, matching createHolder building a single holder kind.
        return 0;
    }
}
