/*
 * getItemOffsets reserves room beside each listed item: the divider's intrinsic height in vertical
 * lists or its width in horizontal ones. onDraw then paints the divider into that room. Both
 * methods decide through hasDivider and use the same drawable, so an item that is not listed gets
 * neither space nor paint.
 */
package online.melviza.music.player.local.player.mainpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below (or, in horizontal lists, to the right of) only the items whose adapter
 * positions are listed. The theme's listDivider is used until setDrawable replaces it.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final int orientation;
    private final int[] positions;
    private Drawable divider;
    private final Rect bounds = new Rect();

    public ItemDividerDecoration(Context context, int orientation, int[] positions) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This is null when the theme has no listDivider. Then no space is reserved and nothing is
        // drawn until setDrawable supplies a drawable.
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        this.positions = positions;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    private boolean hasDivider(int position) {
        // With no position list, no item gets a divider. The lookup is a linear scan of the array.
        if (positions == null) {
            return false;
        }
        for (int p : positions) {
            if (p == position) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        canvas.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A child that is being removed reports position -1, which matches only if -1 is
            // listed.
            if (!hasDivider(parent.getChildAdapterPosition(child))) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the bottom of the reserved space and follows the child's
                // translation during animations. For example, bounds.bottom 200, translationY 4.6
                // and height 2 give bottom 205 and top 203.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                // The divider spans the list's width inside its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                final int right = bounds.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasDivider(parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge grows in vertical lists and the right edge in horizontal ones,
            // which is where onDraw paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
