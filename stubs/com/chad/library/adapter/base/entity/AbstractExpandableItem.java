// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.AbstractExpandableItem.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Holds the expanded flag and the sub-item list of an expandable item; the subclass gives the
 * level.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    /**
     * Keeps the given list itself (no copy). A list of a subtype of T is accepted too.
     */
    @SuppressWarnings("unchecked")
    public void setSubItems(List<? extends T> list) {
        mSubItems = (List<T>) list;
    }
}
