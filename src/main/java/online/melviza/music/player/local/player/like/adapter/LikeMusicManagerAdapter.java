/*
 * Music adapter for the manager list. Each row is a LikeMusicManagerHolder built on an inflated
 * ItemSelectedMusicBinding, and all binding is handed to the holder's setData.
 */
package online.melviza.music.player.local.player.like.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.like.holder.LikeMusicManagerHolder;

public class LikeMusicManagerAdapter extends LikeManagerAdapter<Music, LikeMusicManagerHolder> {

    public LikeMusicManagerAdapter(List<Music> data) {
        super(data);
    }

    @Override
    protected void convert(LikeMusicManagerHolder holder, Music item) {
        bindMusic(holder, item);
    }

    /**
     * Overriding this makes BaseQuickAdapter use the binding-based holder instead of building one
     * from a layout id; subclasses can change the holder through createHolder.
     */
    @Override
    protected LikeMusicManagerHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected LikeMusicManagerHolder createHolder(ViewGroup root, int type) {
        return new LikeMusicManagerHolder(ItemSelectedMusicBinding.inflate(LayoutInflater.from(root.getContext()), root, false));
    }

    protected void bindMusic(LikeMusicManagerHolder vh, Music music) {
        vh.setData(music);
    }
}
