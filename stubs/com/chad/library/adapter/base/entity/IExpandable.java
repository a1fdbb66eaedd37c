// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.IExpandable.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item whose sub items the adapter can insert below it (expand) or take out again (collapse).
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * Nesting depth; 0 is top level. Used to find an item's parent.
     */
    int getLevel();
}
