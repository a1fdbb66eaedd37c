/*
 * Shared base for adapters that list Music rows: it removes one track with an animated row removal
 * and holds the selection and edit state that subclasses read when binding.
 */
package online.melviza.music.player.local.player.musicstore.adapter;

import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.musicstore.holder.BaseMusicViewHolder;

public abstract class AbstractMusicAdapter extends BaseRecyclerAdapter<BaseMusicViewHolder, Music> {
    protected long selectedId = -1;
    protected boolean editable;

    /**
     * The index is taken before removal so notifyItemRemoved gets the row's old position; only the
     * first equal entry is removed, and a track not in the list changes nothing.
     */
    public void removeMusic(Music music) {
        if (items.contains(music)) {
            int index = items.indexOf(music);
            items.remove(music);
            notifyItemRemoved(index);
        }
    }

    public void setState(long selectedId, boolean editable, boolean selectable) {
        this.selectedId = selectedId;
        this.editable = editable;
        this.selectable = selectable;
    }
}
