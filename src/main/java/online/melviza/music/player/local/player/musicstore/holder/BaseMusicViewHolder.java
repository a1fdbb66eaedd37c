/*
 * Base for music row holders that adds a setSelected hook. The hook does nothing here; subclasses
 * override it to show selection and playing state.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.databinding.ViewDataBinding;

import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;

public abstract class BaseMusicViewHolder<D, V extends ViewDataBinding>
        extends BaseViewHolder2<D, V> {

    public BaseMusicViewHolder(V binding) {
        super(binding);
    }

    public void setSelected(boolean selected, boolean animStart) {

    }
}
