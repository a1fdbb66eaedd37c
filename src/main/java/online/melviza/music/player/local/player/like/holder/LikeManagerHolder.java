/*
 * Binds any Downloadable item into the selectable row layout, so each subclass only decides how
 * one item type fills that row.
 */
package online.melviza.music.player.local.player.like.holder;

import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.data.Downloadable;

public abstract class LikeManagerHolder<D extends Downloadable>
        extends BaseQuickHolder<D, ItemSelectedMusicBinding> {

    public LikeManagerHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

}
