// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.BaseItemDraggableAdapter.
package com.chad.library.adapter.base;

import java.util.List;

/**
 * Base for lists whose rows could be dragged. Only the constructors are here, no drag or swipe
 * handling, so it behaves as a BaseQuickAdapter.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
