/*
 * Lays items out left to right and wraps them to a new row when the next one would pass the
 * available width, with vertical scrolling. onLayoutChildren resets to the top and fills the
 * screen. scrollVerticallyBy clamps the distance and calls fillRows, which recycles leaving views,
 * adds incoming ones and returns the shift. childRects remembers each placed position so rows
 * above can be rebuilt when scrolling back up.
 */
package online.melviza.music.player.local.player.base.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int firstPosition;
    private int endPosition;
    /**
     * Rects are keyed by adapter position, and their y values include scrollOffset. Subtracting
     * the current offset gives the screen position: a top of 1200 at scrollOffset 900 is 300.
     */
    private SparseArray<Rect> childRects;
    /**
     * Total distance scrolled down from the top; each full layout resets it to 0.
     */
    private int scrollOffset;

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
        childRects = new SparseArray<>();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        //预布局且还没有子View时直接返回,不执行后面的初始化布局
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        //先把所有的View从RecyclerView中detach掉，然后标记为"Scrap"状态
        detachAndScrapAttachedViews(recycler);

        // A full layout always restarts at the top, discarding the previous scroll position.
        scrollOffset = 0;
        firstPosition = 0;
        endPosition = getItemCount();
        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A delta of 0 takes the downward branch of fillRows, which, with no attached children,
        // starts at position 0 at the top-left padding.
        fillRows(recycler, state, 0);
    }


    /**
     * 回收复用各个Item的过程就是这个方法实现的
     */
    private int fillRows(RecyclerView.Recycler recycler, RecyclerView.State state, int deltaY) {
        int offsetX = getPaddingLeft(), offsetY = getPaddingTop(), rowMaxHeight = 0;
        if (getChildCount() > 0) {
            // The loop runs from last to first, because removing a child shifts the indexes of
            // those after it.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (deltaY > 0) {
                    // Moving up by deltaY, a child whose bottom would end above the top padding is
                    // recycled: bottom 80, deltaY 100 and padding 0 give -20 < 0.
                    if (getDecoratedBottom(child) - deltaY < offsetY) {
                        removeAndRecycleView(child, recycler);
                        firstPosition += 1;
                    }
                } else if (deltaY < 0) {
                    // Moving down, a child whose top would pass the bottom edge is recycled: top
                    // 950, deltaY -100 and height 1000 give 1050 > 1000.
                    if (getDecoratedTop(child) - deltaY > (getHeight() - getPaddingBottom())) {
                        removeAndRecycleView(child, recycler);
                        endPosition -= 1;
                    }
                }
            }
        }
        offsetX = getPaddingLeft();
        offsetY = getPaddingTop();
        // Scrolling up rebuilds rows above the first child from childRects without recomputing
        // rows, so those positions must have been laid out earlier.
        if (deltaY < 0) {
            firstPosition = 0;
            int i = getItemCount() - 1;
            if (getChildCount() > 0) {
                View lastView = getChildAt(0);
                i = getPosition(lastView) - 1;
            }
            for (; i >= firstPosition; i--) {
                Rect rect = childRects.get(i);
                // The loop stops once a stored rect would still sit above the top padding after
                // the move. For example, bottom 300, scrollOffset 500 and deltaY -100 give -100 <
                // 0, so firstPosition becomes the next position down.
                if (rect.bottom - scrollOffset - deltaY < getPaddingTop()) {
                    firstPosition = i + 1;
                    return deltaY;
                }
                View child = recycler.getViewForPosition(i);
                // Inserting at index 0 keeps the children ordered top to bottom, so getChildAt(0)
                // is the topmost view.
                addView(child, 0);
                measureChildWithMargins(child, 0, 0);
                layoutDecoratedWithMargins(child, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
            }
            return deltaY;
        } else {
            int i = firstPosition;
            endPosition = getItemCount() - 1;
            if (getChildCount() > 0) {
                View lastView = getChildAt(getChildCount() - 1);
                // Continues right after the last attached child, on its row and at its right edge,
                // with that child's height as the starting row height.
                i = getPosition(lastView) + 1;
                offsetY = getDecoratedTop(lastView);
                offsetX = getDecoratedRight(lastView);
                rowMaxHeight = Math.max(0, getViewHeight(lastView));
            }
            for (; i <= endPosition; i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                // An item fits on the current row while its width plus offsetX, measured from the
                // left padding, stays within the available width. With an available width of 1000,
                // offsetX 900 and an item 120 wide, 1020 > 1000, so the item starts a new row.
                if (getViewWidth(child) + offsetX - getPaddingLeft() <= getAvailableWidth()) {
                    layoutDecoratedWithMargins(child, offsetX, offsetY, offsetX + getViewWidth(child), offsetY + getViewHeight(child));
                    Rect frame = new Rect(offsetX, scrollOffset + offsetY,
                            offsetX + getViewWidth(child),
                            scrollOffset + offsetY + getViewHeight(child));
                    childRects.put(i, frame);
                    offsetX += getViewWidth(child);
                    rowMaxHeight = Math.max(rowMaxHeight, getViewHeight(child));
                } else {
                    // The item does not fit, so a new row starts at the left padding, below the
                    // current row's height.
                    offsetX = getPaddingLeft();
                    offsetY += rowMaxHeight;
                    // If the new row would start below the bottom edge after the move, the view is
                    // recycled. Setting endPosition to i - 1 ends the loop at its next check:
                    // offsetY 1020, deltaY 0 and height 1000 give 1020 > 1000.
                    if (offsetY - deltaY > getHeight() - getPaddingBottom()) {
                        removeAndRecycleView(child, recycler);
                        endPosition = i - 1;
                        rowMaxHeight = 0;
                    } else {
                        layoutDecoratedWithMargins(child, offsetX, offsetY, offsetX + getViewWidth(child), offsetY + getViewHeight(child));
                        Rect frame = new Rect(offsetX, scrollOffset + offsetY,
                                offsetX + getViewWidth(child),
                                scrollOffset + offsetY + getViewHeight(child));
                        childRects.put(i, frame);
                        offsetX += getViewWidth(child);
                        rowMaxHeight = Math.max(0, getViewHeight(child));
                    }
                }
            }
            View lastChildView = getChildAt(getChildCount() - 1);
            // When the final item is attached and its bottom sits above the bottom padding, the
            // returned distance is cut by that gap: height 1000, no padding, bottom 900 and deltaY
            // 150 return 50.
            if (getPosition(lastChildView) == (getItemCount() - 1)) {
                int gap = getHeight() - getPaddingBottom() - getDecoratedBottom(lastChildView);
                if (gap > 0) {
                    deltaY -= gap;
                }
            }
            return deltaY;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }
        int travel = dy;
        // Top clamp: at scrollOffset 40, a dy of -100 becomes -40, landing exactly at the top.
        if (scrollOffset + dy < 0) {//limit top
            travel = -scrollOffset;
        } else if (dy > 0) {//limit bottom
            View lastChild = getChildAt(getChildCount() - 1);
            // The bottom clamp applies only once the final item is attached, and gap is the free
            // space under it, including its bottom margin.
            if (getPosition(lastChild) == getItemCount() - 1) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
                int gap = getHeight() - getPaddingBottom() - getDecoratedBottom(lastChild) - lp.bottomMargin;
                // A positive gap moves the content back down by that gap. A negative one allows at
                // most the part still hidden: 30 pixels hidden and dy 100 give a travel of 30.
                if (gap > 0) {
                    travel = -gap;
                } else if (gap == 0) {
                    travel = 0;
                } else {
                    travel = Math.min(dy, -gap);
                }
            }
        }
        if (travel == 0) {
            return travel;
        }
        // fillRows runs with the clamped travel before children move. Its result is added to
        // scrollOffset and applied to every child, and returning it reports the distance actually
        // scrolled.
        int consume = fillRows(recycler, state, travel);
        scrollOffset += consume;
        offsetChildrenVertical(-consume);
        return consume;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public int getViewWidth(View itemView) {
        RecyclerView.LayoutParams layOutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The width includes decorations and horizontal margins, matching the space
        // layoutDecoratedWithMargins occupies.
        return getDecoratedMeasuredWidth(itemView) + layOutParams.leftMargin + layOutParams.rightMargin;
    }

    public int getViewHeight(View itemView) {
        RecyclerView.LayoutParams layOutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        return getDecoratedMeasuredHeight(itemView) + layOutParams.topMargin + layOutParams.bottomMargin;
    }

    public int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
