/*
 * Minimal list entry whose view type is the integer given to the constructor; it carries nothing
 * else.
 */
package online.melviza.music.player.local.player.musicstore.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TypedItem implements MultiItemEntity {
    private transient int itemType;

    public TypedItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
