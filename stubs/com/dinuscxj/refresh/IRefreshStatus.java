// Stand-in for RecyclerRefreshLayout 2.0.x's IRefreshStatus: what a refresh header view is told as the list is pulled.
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    /** Back at rest, nothing pulled. */
    void reset();

    /** The refresh runs. */
    void refreshing();

    /** The refresh is over; the header is going away. */
    void refreshComplete();

    /** Pulled less than the refresh distance: letting go does not refresh. */
    void pullToRefresh();

    /** Pulled past the refresh distance: letting go refreshes. */
    void releaseToRefresh();

    /** pullDistance in px; pullProgress is pullDistance over the refresh distance (1 = far enough). */
    void pullProgress(float pullDistance, float pullProgress);
}
