/*
 * Draws a list-divider drawable between RecyclerView children and reserves room for it. The
 * constructor reads the drawable from the theme's listDivider attribute and a horizontal inset
 * from resources. getItemOffsets then adds the drawable's intrinsic height below each item, or its
 * width to the item's right, and onDraw paints the drawable into that space, choosing the vertical
 * or horizontal pass from the stored orientation. When the theme supplies no drawable, both the
 * offsets and the drawing are skipped.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import online.offline.music.player.free.music.R;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Holds either LinearLayoutManager.HORIZONTAL or VERTICAL; setOrientation rejects anything
     * else.
     */
    private int orientation;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    /**
     * Reused for every child on each draw pass, so drawing allocates no rectangle per child.
     */
    private final Rect bounds = new Rect();
    // Horizontal inset applied to both ends of vertical-list dividers
    private final int margin;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link android.support.v7.widget.LinearLayoutManager}.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}.
     */
    public DividerItemDecoration2(Context context, int orientation) {
        // ATTRS has only index 0, so getDrawable(0) returns the theme's listDivider or null.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        if (divider == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray is recycled once the drawable has been read; the drawable already fetched
        // stays usable.
        a.recycle();
        setOrientation(orientation);
        // getDimension returns pixels as a float, and the cast truncates them, so 15.75 px becomes
        // 15.
        margin = (int) context.getResources().getDimension(R.dimen.item_playlist_large_margin);
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no layout manager or no divider there is nothing to place; this matches
        // getItemOffsets, which reserves no space when the divider is null.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // With clipToPadding on, dividers stop at the padding and the canvas is clipped so none
        // draws into it; otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The bounds include item decorations and margins, so the divider lands at the bottom
            // of the space that getItemOffsets reserved.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider with a child that is animating. For example,
            // bounds.bottom 200, translationY 10.4 and intrinsic height 2 give a bottom of 210 and
            // a top of 208.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            // The margin insets both ends, so with left 0, right 1080 and margin 16 the divider
            // runs from 16 to 1064.
            divider.setBounds(left + margin, top, right - margin, bottom);
            divider.draw(canvas);
        }
        // Restores the canvas state saved at the start, dropping the clip so later decorations
        // draw unclipped.
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // This works like the vertical pass, but the divider fills the strip just left of each
            // child's right edge, shifted by translationX, with no margin applied.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Vertical lists get the divider height under every item, including position 0; horizontal
        // lists get its width on the right.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
