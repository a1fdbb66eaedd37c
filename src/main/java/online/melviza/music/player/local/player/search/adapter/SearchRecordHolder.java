/*
 * Shows one saved search keyword and reports taps on its remove button to the item listener
 * exposed by the owning adapter.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.view.View;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.SearchRecordHolderBinding;
import online.melviza.music.player.local.player.dao.entity.SearchRecord;

public class SearchRecordHolder extends BaseViewHolder2<SearchRecord, SearchRecordHolderBinding> implements View.OnClickListener {

    public SearchRecordHolder(SearchRecordHolderBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(SearchRecord data) {
        super.bindData(data);
        binding.titleText.setText(data.getKeyWord());
        binding.removeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // If the adapter listener or its item listener is absent, the tap is ignored. Otherwise
        // the tapped view and the row's current layout position are passed on.
        if (listener != null) {
            BaseRecyclerAdapter.ItemViewListener listener2 = this.listener.getItemListener();
            if (listener2 != null) {
                listener2.onItemAction(v, getLayoutPosition());
            }
        }
    }
}
