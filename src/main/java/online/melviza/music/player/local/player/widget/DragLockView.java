package online.melviza.music.player.local.player.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose first child (the main layout) lies on top of the other children and can be dragged
 * sideways to uncover them: dragged right it uncovers the children in the left half, dragged left
 * those in the right half. Let go past half of the uncovered width, it locks open there;
 * otherwise it slides back shut.
 */
public class DragLockView extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View dragView;

    public DragLockView(Context context) {
        this(context, null);
    }

    public DragLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            dragView = getChildAt(0);
            // The main layout covers the others.
            bringChildToFront(dragView);
        }
    }

    /** How far the main layout may go right: the right edge of the children in the left half. */
    private int rightRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dragView && child.getVisibility() != GONE
                    && (child.getLeft() + child.getRight()) / 2 < getWidth() / 2) {
                range = Math.max(range, child.getRight());
            }
        }
        return range;
    }

    /** How far the main layout may go left: from the left edge of the children in the right half. */
    private int leftRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dragView && child.getVisibility() != GONE
                    && (child.getLeft() + child.getRight()) / 2 >= getWidth() / 2) {
                range = Math.max(range, getWidth() - child.getLeft());
            }
        }
        return range;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-leftRange(), Math.min(rightRange(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = releasedChild.getLeft();
            int target = 0;
            if (left > 0 && left > rightRange() / 2) {
                target = rightRange();
            } else if (left < 0 && -left > leftRange() / 2) {
                target = -leftRange();
            }
            if (dragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(DragLockView.this);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
    }
}
