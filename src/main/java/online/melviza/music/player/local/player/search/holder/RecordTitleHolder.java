/*
 * Shows a section title whose text is a string resource id. Taps on its clear button go to the
 * adapter's item listener with the row's layout position.
 */
package online.melviza.music.player.local.player.search.holder;

import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemTitleBinding;
import online.melviza.music.player.local.player.data.ValueItem;

public class RecordTitleHolder extends BaseViewHolder2<ValueItem, ItemTitleBinding> {

    public RecordTitleHolder(ItemTitleBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(ValueItem data) {
        super.bindData(data);
        binding.title.setText(data.value);
        // The clear button appears only when the title is the search_keyword_record string; other
        // titles hide it.
        binding.clearButton.setVisibility(data.value == R.string.search_keyword_record ? View.VISIBLE : View.GONE);
        binding.clearButton.setOnClickListener(v -> {
            listener.getItemListener().onItemAction(binding.clearButton,getLayoutPosition());
        });
    }
}
