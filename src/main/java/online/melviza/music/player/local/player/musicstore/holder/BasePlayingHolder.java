/*
 * Base view holder for the play-list screens. It keeps the AdapterHost so subclasses can read its
 * view mode and editable state while binding.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.databinding.ViewDataBinding;

import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;

public class BasePlayingHolder<D, V extends ViewDataBinding> extends BaseQuickHolder<D, V> {
    protected AdapterHost adapter;

    public BasePlayingHolder(V binding, AdapterHost adapter) {
        super(binding);
        this.adapter = adapter;
    }
}
