/*
 * Recycler adapter for recommendation cards: it creates card holders from an inflated binding and
 * binds each item as a QuitRecommendItem. Both binding entry points go through bindHolder, which
 * runs the base bindItem before the holder's own bindData.
 */
package online.melviza.music.player.local.player.recommend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.HolderRecommendBinding;
import online.melviza.music.player.local.player.dialog.QuitRecommendItem;
import online.melviza.music.player.local.player.recommend.holder.HomeCardViewHolder;

public class HomeCardAdapter extends BaseRecyclerAdapter {

    /**
     * bindHolder calls super.bindItem, which goes to the base class, so this override is not
     * re-entered.
     */
    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        bindHolder((HomeCardViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * attachToParent is false because the RecyclerView adds the view itself.
     */
    public HomeCardViewHolder createHolder(ViewGroup parent, int viewType) {
        return new HomeCardViewHolder(HolderRecommendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * The cast assumes every entry in items is a QuitRecommendItem.
     */
    public void bindHolder(HomeCardViewHolder holder, int position) {
        super.bindItem(holder, position);
        holder.bindData((QuitRecommendItem) items.get(position));
    }
}
