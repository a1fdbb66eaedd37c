// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.loadmore.LoadMoreView.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row shown after the data while load-more is on. A subclass names its layout and the three
 * child views for the loading, failed and no-more states; convert shows the one for the current
 * status and hides the others. An id of 0 means the layout has no such view.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        showIf(holder, getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING);
        showIf(holder, getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        showIf(holder, getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    private static void showIf(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0) {
            holder.setGone(viewId, visible);
        }
    }

    /**
     * When set, "no more data" removes the row instead of showing the end view.
     */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * True when the end state shows no row: asked for, or the layout has no end view.
     */
    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
