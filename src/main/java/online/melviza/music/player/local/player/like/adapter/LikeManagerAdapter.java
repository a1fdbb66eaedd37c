/*
 * Abstract base for manager lists of downloadable items. It binds the item type to a
 * LikeManagerHolder subtype and only forwards the initial data list to BaseQuickAdapter.
 */
package online.melviza.music.player.local.player.like.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import online.melviza.music.player.local.player.data.Downloadable;
import online.melviza.music.player.local.player.like.holder.LikeManagerHolder;

public abstract class LikeManagerAdapter<T extends Downloadable, K extends LikeManagerHolder> extends BaseQuickAdapter<T, K> {

    public LikeManagerAdapter(List<T> data) {
        super(data);
    }
}
