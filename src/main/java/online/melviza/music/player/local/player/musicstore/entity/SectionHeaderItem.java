/*
 * Top-level expandable header for a multi-type list. It sits at level 0 with view type -2 and
 * holds a title resource id plus an icon id that the constructor leaves at 0.
 */
package online.melviza.music.player.local.player.musicstore.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SectionHeaderItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {
    public int titleResId, iconResId;

    public SectionHeaderItem(int titleResId) {
        super();
        this.titleResId = titleResId;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return -2;
    }
}
