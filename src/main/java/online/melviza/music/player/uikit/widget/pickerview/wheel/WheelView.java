/*
 * The wheel's position is the current item plus a pixel offset from rest. Finger moves, flings and
 * settles all pass through scrollBy, which adds to the offset and changes the current item each
 * time the offset passes half a row, telling the changing listeners at every step. On release, the
 * OverScroller either flings or settles back. computeScroll feeds the scroller's deltas into
 * scrollBy, and when a fling ends it starts a settle so that the offset comes back to 0.
 * beginScroll and finishScrolling bracket a whole gesture, animation included, and the selected
 * callback fires at the end only if the item then differs from the one the gesture started on.
 */
package online.melviza.music.player.uikit.widget.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.uikit.widget.pickerview.adapters.NumericWheelAdapter;
import online.melviza.music.player.uikit.widget.pickerview.config.PickerOptions;

/**
 * A scrolling wheel of text items, five rows high, the middle row being the current item between
 * two divider lines. It is dragged and flung with the finger and always comes to rest on an item.
 * Changing listeners hear every change of the current item; the selected callback hears the item
 * the wheel settles on, and every setCurrentItem that changes it. Text colour, size and divider
 * colour come from the adapter's options.
 */
public class WheelView extends View {

    /** Told the item index a wheel has come to rest on. */
    public interface OnSelectedCallback {
        void onSelected(int id);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
    private static final int SNAP_DURATION = 200;
    private static final int SELECT_DURATION = 400;
    /**
     * Used when there is no adapter or its options are null.
     */
    private static final PickerOptions DEFAULT_OPTIONS = new PickerOptions();

    /**
     * IDLE: the scroller is not used. FLING: the scroller is flinging, and a settle follows.
     * SETTLE: the scroller is moving the rows to rest on an item.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_SETTLE = 2;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * 36 dp in px. It is the row height before layout and the unit onMeasure uses.
     */
    private final int defaultItemHeight;

    private NumericWheelAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private OnSelectedCallback selectedCallback;

    private int currentItem;
    private boolean cyclic;
    /** How far the rows are moved from rest, in px; positive brings earlier items towards the middle. */
    private float offset;

    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int mode = MODE_IDLE;
    /**
     * The scroller position already passed to scrollBy, so that each frame applies only the
     * difference.
     */
    private int lastScrollerY;
    /**
     * True from the first touch or animated select until finishScrolling. scrollStartItem holds
     * the item the wheel was on then.
     */
    private boolean scrolling;
    private int scrollStartItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        defaultItemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        stopScrolling();
        offset = 0f;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setSelectedCallback(OnSelectedCallback callback) {
        this.selectedCallback = callback;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The current item's text, so that the wheel's value can be read out. */
    @Override
    public CharSequence getContentDescription() {
        return getItemsCount() == 0 ? null : adapter.getItemText(currentItem);
    }

    /**
     * Jumps to the item at once. An index out of range wraps round on a cyclic wheel and is
     * clamped on another. Nothing happens without items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // For example, with 12 items, -1 becomes 11 on a cyclic wheel and 0 on another.
        index = fitIndex(index, count);
        stopScrolling();
        offset = 0f;
        // The same item again tells no listener and calls no callback.
        if (index != currentItem) {
            changeCurrentItem(index);
            notifySelected();
        }
        invalidate();
    }

    /** Like setCurrentItem, but with animated true the wheel scrolls there. */
    public void selectItem(int index, boolean animated) {
        int count = getItemsCount();
        // With no height yet there are no real rows to scroll past, so the wheel jumps.
        if (!animated || count == 0 || getHeight() == 0) {
            setCurrentItem(index);
            return;
        }
        index = fitIndex(index, count);
        // For example, with 12 items, going from 1 to 11 gives 10 steps; 10 is above 6, so it
        // becomes -2, going back through 0.
        int steps = index - currentItem;
        // A cyclic wheel takes the shorter way round.
        if (cyclic && Math.abs(steps) > count / 2) {
            steps += steps > 0 ? -count : count;
        }
        stopScrolling();
        beginScroll();
        // Reaching a later item needs a negative offset, so each step is one row upward; the
        // current offset is taken off so that the wheel ends at exactly 0. With 40 px rows, 2
        // steps and an offset of 5, the scroll is -85 px.
        startSettle(Math.round(-steps * getItemHeight() - offset), SELECT_DURATION);
    }

    private int fitIndex(int index, int count) {
        if (cyclic) {
            // Java's % keeps the sign: -1 % 12 is -1, so adding count and taking % again gives 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private PickerOptions getOptions() {
        PickerOptions options = adapter == null ? null : adapter.getOptions();
        return options == null ? DEFAULT_OPTIONS : options;
    }

    private float getItemHeight() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        // Five rows share the content height, e.g. 200 px gives 40 px rows.
        return content > 0 ? content / (float) VISIBLE_ITEMS : defaultItemHeight;
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // A copy, so a listener may add listeners while it is being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void notifySelected() {
        if (selectedCallback != null) {
            selectedCallback.onSelected(currentItem);
        }
    }

    /**
     * Moves the rows by dy px and makes the item nearest the middle the current one. A wheel that
     * is not cyclic stops at its first and last item; returns true when it was stopped there.
     */
    private boolean scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            offset = 0f;
            return true;
        }
        float itemHeight = getItemHeight();
        offset += dy;
        boolean blocked = false;
        // With 40 px rows, an offset of 0 and dy 50, the offset becomes 50; that is past 20, so
        // the item goes back one and the offset becomes 10.
        while (offset > itemHeight / 2f) {
            if (!cyclic && currentItem <= 0) {
                break;
            }
            changeCurrentItem(fitIndex(currentItem - 1, count));
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            if (!cyclic && currentItem >= count - 1) {
                break;
            }
            changeCurrentItem(fitIndex(currentItem + 1, count));
            offset += itemHeight;
        }
        if (!cyclic) {
            // Past the first or last item, the offset is held at 0 and reported, so that a fling
            // stops there.
            if (currentItem <= 0 && offset > 0f || currentItem >= count - 1 && offset < 0f) {
                offset = 0f;
                blocked = true;
            }
        }
        invalidate();
        return blocked;
    }

    private void beginScroll() {
        // A touch during a running settle keeps the item the earlier gesture started on.
        if (!scrolling) {
            scrolling = true;
            scrollStartItem = currentItem;
        }
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        mode = MODE_IDLE;
        scrolling = false;
    }

    private void startSettle(int dy, int duration) {
        // Nothing to move, so the gesture ends at once and may still call the callback.
        if (dy == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        // The scroller counts from 0 to dy, and computeScroll applies its changes through
        // scrollBy.
        scroller.startScroll(0, 0, 0, dy, duration);
        mode = MODE_SETTLE;
        postInvalidateOnAnimation();
    }

    private void finishScrolling() {
        mode = MODE_IDLE;
        offset = 0f;
        invalidate();
        if (scrolling) {
            scrolling = false;
            if (currentItem != scrollStartItem) {
                notifySelected();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a fling or settle but leaves scrolling set, so the gesture carries on from
                // the earlier start item.
                scroller.forceFinished(true);
                mode = MODE_IDLE;
                beginScroll();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The bounds are wide enough that scrollBy's blocked result, not the scroller,
                    // ends a fling on a wheel that is not cyclic.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    mode = MODE_FLING;
                    postInvalidateOnAnimation();
                } else {
                    // scrollBy keeps the offset within half a row, so undoing it rests the wheel
                    // on the nearest item.
                    startSettle(-Math.round(offset), SNAP_DURATION);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mode == MODE_IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // When a fling is stopped at an end, the next frame finds the scroller finished and
            // starts the settle.
            boolean blocked = scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (blocked && mode == MODE_FLING) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (mode == MODE_FLING) {
            // The fling is over: come to rest on the nearest item.
            startSettle(-Math.round(offset), SNAP_DURATION);
        } else {
            // The settle is over: the offset is set to exactly 0, and the callback is called if
            // the item changed.
            finishScrolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScrolling();
        offset = 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of the default height; the width is two rows' heights.
        int height = defaultItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = defaultItemHeight * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PickerOptions options = getOptions();
        float itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        dividerPaint.setColor(options.dividerColor);
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2f, dividerPaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSize,
                getResources().getDisplayMetrics());
        // The colour's alpha byte, from 0 to 255.
        int baseAlpha = options.textColor >>> 24;
        // With 5 rows this is 3: one extra row on each side is drawn, so a row can slide in at an
        // edge while the offset is not 0. The clip cuts off what lies outside.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = fitIndex(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Rows shrink and fade with their distance from the middle, in rows.
            float distance = Math.min(2.5f, Math.abs(y - centerY) / itemHeight);
            textPaint.setTextSize(textSize * (1f - 0.1f * distance));
            textPaint.setColor(options.textColor);
            textPaint.setAlpha((int) (baseAlpha * Math.max(0.2f, 1f - 0.3f * distance)));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // The ascent is negative, so this centres the glyphs vertically on y.
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(adapter.getItemText(index), centerX, baseline, textPaint);
        }
        canvas.restore();
    }
}
