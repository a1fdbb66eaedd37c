/*
 * Binds a MenuItem2 to a menu row by setting its title and icon from resource ids.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.view.View;

import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.HolderMenuBinding;
import online.melviza.music.player.local.player.data.MenuItem2;

public class MenuViewHolder extends BaseViewHolder2<MenuItem2, HolderMenuBinding> {

    public MenuViewHolder(HolderMenuBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(final MenuItem2 data) {
        super.bindData(data);
        binding.titleView.setText(data.titleResId);
        binding.iconView.setImageResource(data.iconResId);
        binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the item layout is reported with the title view and the
                // layout position. The listener and its item listener are used without null
                // checks, so both must be set before the row can be tapped.
                listener.getItemListener()
                        .onItemAction(binding.titleView, getLayoutPosition());
            }
        });
    }
}
