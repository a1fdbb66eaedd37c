// Stand-in for RecyclerRefreshLayout 2.0.x (com.dinuscxj.refresh): a layout around one list that refreshes when the list is pulled down.
package com.dinuscxj.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * The list (the child from the layout file) and a refresh header above it. Pulled down while the
 * list is at its top, both move down by half the finger's way; let go past the header's height (or
 * 50dp), the header stays in view and OnRefreshListener.onRefresh is called; short of it, both
 * slide back. A header implementing IRefreshStatus is told how far it is pulled and when it
 * refreshes.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int DEFAULT_ANIMATE_DURATION = 300;
    private static final int DEFAULT_REFRESH_OFFSET_DP = 50;
    private static final float DRAG_RATE = 0.5f;
    private static final int INVALID_POINTER = -1;

    private View mTarget;
    private View mRefreshView;
    private OnRefreshListener mListener;

    private boolean mRefreshing;
    private boolean mPastRefreshOffset;
    private int mAnimateToStartDuration = DEFAULT_ANIMATE_DURATION;
    private final int mAnimateToRefreshDuration = DEFAULT_ANIMATE_DURATION;
    private final float mDefaultRefreshOffset;
    private float mRefreshOffset;
    private float mCurrentOffset;
    private ValueAnimator mOffsetAnimator;

    private final int mTouchSlop;
    private int mActivePointerId = INVALID_POINTER;
    private float mInitialDownY;
    private float mDragStartY;
    private boolean mIsBeingDragged;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultRefreshOffset = DEFAULT_REFRESH_OFFSET_DP * getResources().getDisplayMetrics().density;
        mRefreshOffset = mDefaultRefreshOffset;
        // The default header in this stub is an indeterminate ProgressBar. The library's default
        // header is its own drawn refresh view.
        ProgressBar defaultRefreshView = new ProgressBar(context);
        defaultRefreshView.setIndeterminate(true);
        setRefreshView(defaultRefreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** How long the list takes to slide back up when a pull ends or the refresh is over, in ms. */
    public void setAnimateToStartDuration(int duration) {
        mAnimateToStartDuration = duration;
    }

    /** Puts the header in place of the current one. */
    public void setRefreshView(View refreshView, ViewGroup.LayoutParams layoutParams) {
        if (mRefreshView == refreshView) {
            return;
        }
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = refreshView;
        addView(mRefreshView, layoutParams);
        if (mRefreshView instanceof IRefreshStatus) {
            ((IRefreshStatus) mRefreshView).reset();
        }
    }

    /**
     * Shows (true) or ends (false) the refresh. Unlike a pull, setRefreshing(true) does not call
     * the listener.
     */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, final boolean notify) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).refreshing();
            }
            animateOffsetTo(mRefreshOffset, mAnimateToRefreshDuration, new Runnable() {
                @Override
                public void run() {
                    if (notify && mListener != null) {
                        mListener.onRefresh();
                    }
                }
            });
        } else {
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).refreshComplete();
            }
            animateToStart();
        }
    }

    private void animateToStart() {
        animateOffsetTo(0, mAnimateToStartDuration, new Runnable() {
            @Override
            public void run() {
                mPastRefreshOffset = false;
                if (mRefreshView instanceof IRefreshStatus) {
                    ((IRefreshStatus) mRefreshView).reset();
                }
            }
        });
    }

    private void animateOffsetTo(float offset, int duration, final Runnable endAction) {
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mCurrentOffset, offset);
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOffsetAnimator == animation) {
                    mOffsetAnimator = null;
                }
                if (!mCanceled) {
                    endAction.run();
                }
            }
        });
        mOffsetAnimator = animator;
        animator.start();
    }

    private void setOffset(float offset) {
        mCurrentOffset = offset;
        if (mTarget != null) {
            mTarget.offsetTopAndBottom(getPaddingTop() + (int) offset - mTarget.getTop());
        }
        if (mRefreshView != null) {
            mRefreshView.offsetTopAndBottom(
                    getPaddingTop() + (int) offset - mRefreshView.getMeasuredHeight() - mRefreshView.getTop());
        }
        invalidate();
    }

    private void onPulled(float offset) {
        setOffset(offset);
        if (!(mRefreshView instanceof IRefreshStatus)) {
            return;
        }
        IRefreshStatus status = (IRefreshStatus) mRefreshView;
        if (offset > mRefreshOffset && !mPastRefreshOffset) {
            mPastRefreshOffset = true;
            status.releaseToRefresh();
        } else if (offset <= mRefreshOffset && mPastRefreshOffset) {
            mPastRefreshOffset = false;
            status.pullToRefresh();
        }
        status.pullProgress(offset, offset / mRefreshOffset);
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTarget != null) {
            mTarget.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
        if (mRefreshView != null) {
            measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
            int headerHeight = mRefreshView.getMeasuredHeight();
            mRefreshOffset = headerHeight > 0 ? headerHeight : mDefaultRefreshOffset;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mRefreshing && mOffsetAnimator == null) {
            mCurrentOffset = mRefreshOffset;
        }
        int offset = (int) mCurrentOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTarget != null) {
            mTarget.layout(left, top + offset, left + mTarget.getMeasuredWidth(), top + offset + mTarget.getMeasuredHeight());
        }
        if (mRefreshView != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int headerLeft = left + (width - mRefreshView.getMeasuredWidth()) / 2;
            int headerTop = top + offset - mRefreshView.getMeasuredHeight();
            mRefreshView.layout(headerLeft, headerTop, headerLeft + mRefreshView.getMeasuredWidth(),
                    headerTop + mRefreshView.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        ensureTarget();
        return isEnabled() && !mRefreshing && mTarget != null && !mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                startDragIfPulled(ev);
                int index = ev.findPointerIndex(mActivePointerId);
                if (mIsBeingDragged && index >= 0) {
                    // In this stub the offset is a flat half of the finger's travel. The library
                    // instead passes the travel through a drag-distance converter, which damps the
                    // pull as it grows.
                    onPulled(Math.max(0, (ev.getY(index) - mDragStartY) * DRAG_RATE));
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                mDragStartY = ev.getY(index) - mCurrentOffset / DRAG_RATE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mCurrentOffset > mRefreshOffset) {
                        setRefreshing(true, true);
                    } else {
                        animateToStart();
                    }
                }
                mActivePointerId = INVALID_POINTER;
                return false;
            default:
                return true;
        }
    }

    private void startDragIfPulled(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        if (index < 0 || mIsBeingDragged) {
            return;
        }
        if (ev.getY(index) - mInitialDownY > mTouchSlop) {
            mIsBeingDragged = true;
            // a pull caught while the list slides back goes on from where it is
            mDragStartY = ev.getY(index) - mCurrentOffset / DRAG_RATE;
            if (mOffsetAnimator != null) {
                mOffsetAnimator.cancel();
            }
            if (mRefreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) mRefreshView).pullToRefresh();
            }
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newIndex);
            mDragStartY = ev.getY(newIndex) - mCurrentOffset / DRAG_RATE;
            if (!mIsBeingDragged) {
                mInitialDownY = ev.getY(newIndex);
            }
        }
    }
}
