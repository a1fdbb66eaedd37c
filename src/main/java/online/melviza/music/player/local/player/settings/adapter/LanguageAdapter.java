/*
 * A RecyclerView adapter for the language list. It inflates each LanguageHolder row through data
 * binding, registers itself as the holder's listener, and binds the Country at that position.
 * selectLanguage makes the list single-choice: it checks only the item that is the same object as
 * the argument (identity, not equals), unchecks all others, and then redraws every row.
 */
package online.melviza.music.player.local.player.settings.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.LanguageHolderBinding;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.settings.holder.LanguageHolder;

public class LanguageAdapter extends BaseRecyclerAdapter<LanguageHolder, Country> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LanguageHolder createHolder(ViewGroup parent, int viewType) {
        LanguageHolder holder = new LanguageHolder(LanguageHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        holder.setListener(this);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The framework's onBindViewHolder and the base class's bindItem hook both go to
        // bindLanguage.
        bindLanguage((LanguageHolder)holder, position);
    }
    public void bindLanguage(LanguageHolder holder, int position) {
        // Calling super.bindItem, not bindItem, runs the base binding without re-entering the
        // override below, which would recurse.
        super.bindItem(holder, position);
        holder.bindData(items.get(position));
    }
    public void selectLanguage(Country country) {
        for(Country item: items) {
            if (country == item) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public void bindItem(LanguageHolder holder, int position) {
        bindLanguage((LanguageHolder)holder, position);
    }
}
