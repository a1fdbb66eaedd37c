/*
 * A frame layout that lets the user swipe its content to the right, starting from the left edge.
 * While the content moves, it shades the strip left uncovered. ViewDragHelper tracks the touches.
 * The inner callback keeps the content between 0 and its own width and records progress as left
 * divided by width. On release, the content either snaps back to 0 or settles just past the full
 * width, which pushes progress above 1 and calls SlideListener.onDismiss. computeScroll advances
 * the settle animation and sets shadowAlpha from progress, which drawChild then uses. attachSlide
 * supplies the content view and the listener.
 */
package online.melviza.music.player.local.player.detector.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import online.offline.music.player.free.music.R;

public class DragLayout extends FrameLayout {

    private int edges = ViewDragHelper.EDGE_LEFT;

    private float progress;

    private Rect hitRect = new Rect();

    private ViewDragHelper dragHelper;

    private float shadowAlpha;
    private Drawable shadow;
    private int trackedEdge;
    private boolean dragEnabled = true;
    private SlideListener listener;

    public interface SlideListener {
        void onDismiss();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        shadow = getResources().getDrawable(R.color.grey_disable);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only the first child counts as content and gets the shadow.
        final boolean isContent = child == getChildAt(0);
        final boolean result = super.drawChild(canvas, child, drawingTime);
        // The shadow is drawn only while a drag or settle is active and the alpha is positive.
        if (isContent && shadowAlpha > 0 && dragHelper.getViewDragState() !=
                ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
        }

        return result;
    }

    private void drawShadow(Canvas canvas, View child) {
        final Rect childRect = hitRect;
        child.getHitRect(childRect);
        if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
            // Covers the area uncovered to the left of the content's left edge.
            shadow.setBounds(0, childRect.top,
                    childRect.left, childRect.bottom);
            // Scales alpha from 0..1 to 0..255. For example, progress 0.25 gives alpha 0.75, which
            // becomes 191.
            shadow.setAlpha((int) (shadowAlpha * 255));
            shadow.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        // For example, progress 0.4 gives alpha 0.6. Once progress passes 1, alpha is negative and
        // the early return stops advancing the settle.
        shadowAlpha = 1.0f - progress;

        if (shadowAlpha < 0) {
            return;
        }

        // continueSettling moves the view one frame and returns true while frames remain. The
        // invalidate then makes computeScroll run again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void attachSlide(SlideListener slideListener, View contentView) {
        // Replaces any earlier child, so the new content is always child 0.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        addView(contentView);

        this.listener = slideListener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // When dragging is enabled, the helper decides whether to take the gesture from the
        // children.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int i) {
            // Captures the view only when the pointer started on a tracked edge. edges is set only
            // to the left edge.
            boolean result = dragHelper.isEdgeTouched(edges, i);
            if (result) {
                if (dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, i)) {
                    trackedEdge = ViewDragHelper.EDGE_LEFT;
                }
            }
            return result;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper intercept horizontal drags over clickable children.
            // The actual value is not used anywhere else here.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int ret = 0;
            int leftBound = 0;
            int rightBound = 0;

            // For example, with width 1080, a left of -30 clamps to 0 and a left of 1200 clamps to
            // 1080. With no left edge tracked, the position stays at 0.
            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                rightBound = child.getWidth();
                ret = Math.min(rightBound, Math.max(left, leftBound));
            }

            return ret;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            int childWidth = 0;
            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                childWidth = getWidth();
                // getIntrinsicWidth returns -1 for a drawable with no size, so max keeps the added
                // term at least 0. For example, width 1080 and left 540 give progress 0.5.
                progress = Math.abs((float) left / (float) (childWidth + Math.max(0, shadow.getIntrinsicWidth())));
            }

            invalidate();

            // The drag clamp stops at the width, so progress only exceeds 1 while the view settles
            // to the release target past the width.
            if (progress > 1 && listener != null) {
                listener.onDismiss();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();

            int left = 0;
            int top = 0;

            if ((trackedEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                // && binds before ||. So the view flies out when moving right, or when it is still
                // with progress above 0.4; otherwise it returns to 0. For example, width 1000,
                // left 450 and xvel 0 give 0.45, so the target becomes 1010 plus any shadow width.
                if (xvel > 0 || xvel == 0 && progress > 0.4f) {
                    left += childWidth + Math.max(0, shadow.getIntrinsicWidth()) + 10;
                }
            }

            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
            // Only edges in the configured set become trackedEdge.
            if ((edges & edgeFlags) != 0) {
                trackedEdge = edgeFlags;
            }
        }

    }
}
