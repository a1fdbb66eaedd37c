// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.MultiItemEntity.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which row layout it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
