/*
 * Adds spacing only at the ends of a RecyclerView along the given orientation. The first edgeCount
 * items get spacing before them, the last edgeCount items get it after them, and the items in
 * between get no offset. For horizontal lists, DeviceUtils.isRtlLayout() decides which side is
 * left and which is right.
 */
package online.melviza.music.player.local.player.mainpage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import online.melviza.music.player.local.player.util.DeviceUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int orientation;
    /**
     * Number of items at each end that get spacing; 1 unless a constructor or setEdgeCount changes
     * it.
     */
    private int edgeCount = 1;

    public SpacingItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int edgesAt, int orientation, int spacing) {
        this.edgeCount = edgesAt;
        this.orientation = orientation;
        this.spacing = spacing;
    }

    public void setEdgeCount(int edgesAt) {
        this.edgeCount = edgesAt;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL or VERTICAL leaves outRect unchanged.
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                getItemOffsetsHorizontal(outRect, view, parent);
                break;

            case RecyclerView.VERTICAL:
                getItemOffsetsVertical(outRect, view, parent);
                break;
        }
    }

    private void getItemOffsetsVertical(Rect outRect, View view, RecyclerView parent) {
        // A view without an adapter position yields -1, which falls outside both ranges and gets
        // no spacing.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // The first branch wins when an item is in both ranges. With 3 items and edgeCount 2,
            // item 1 gets only top spacing. With 10 items, items 0 and 1 get top spacing and items
            // 8 and 9 get bottom spacing.
            if (position >= 0 && position <= edgeCount - 1) {
                outRect.set(0, spacing, 0, 0);
            } else if (position <= itemCount - 1 && position >= itemCount - edgeCount) {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }

    private void getItemOffsetsHorizontal(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean rtl = DeviceUtils.isRtlLayout();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // isRtlLayout() is true for left-to-right locales, so there the first items get spacing
            // on the left and the last on the right: leading and trailing. RTL gets the mirror.
            if (position >= 0 && position <= edgeCount - 1) {
                if (rtl) {
                    outRect.set(spacing, 0, 0, 0);
                } else {
                    outRect.set(0, 0, spacing, 0);
                }
            } else if (position <= itemCount - 1 && position >= itemCount - edgeCount) {
                if (rtl) {
                    outRect.set(0, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
            }
        }
    }
}
