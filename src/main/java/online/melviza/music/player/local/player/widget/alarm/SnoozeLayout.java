/*
 * Bottom sheet of snooze choices shown over a dimming mask on the alarm edit page. show and hide
 * run 300 ms animators that fade the mask and slide the item container between SLIDE_DISTANCE
 * below and its resting place; each animator is created on first use and then reused. Picking an
 * item marks it, reports its tag value as an int through OnSnoozeSelectedListener and hides the
 * sheet after 400 ms. A tap on the mask hides it at once, but only after the show animation has
 * finished.
 */
package online.melviza.music.player.local.player.widget.alarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.ScreenMetrics;

/**
 * Displays when snoozing item selected in alarm edit page.
 */

public class SnoozeLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Computed once in pixels from the screen metrics when the class loads. The container is
     * offset downward by this much when fully hidden.
     */
    private static final int SLIDE_DISTANCE = ScreenMetrics.dpToPx(352.0F);

    /**
     * Becomes true only when the show animation ends and false when the hide animation ends, so it
     * reads false while the sheet is sliding in.
     */
    private boolean shown;
    private View mask;
    private LinearLayout container;
    private SnoozeItem noItem;
    private SnoozeItem oneMinuteItem;
    private SnoozeItem fiveMinuteItem;
    private SnoozeItem tenMinuteItem;
    private SnoozeItem fifteenMinuteItem;
    private SnoozeItem twentyMinuteItem;
    private SnoozeItem twentyFiveMinuteItem;
    private SnoozeItem thirtyMinuteItem;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private OnSnoozeSelectedListener listener;

    public SnoozeLayout(Context context) {
        this(context, null);
    }

    public SnoozeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnoozeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.alarm_edit_snooze_layout, this);

        mask = findViewById(R.id.alarm_edit_snooze_mask);
        SnoozeItem thirtyItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_thirty);
        // The last row drops its divider line. The same row is looked up again below as
        // thirtyMinuteItem.
        thirtyItem.setLineVisible(false);

        container = (LinearLayout) findViewById(R.id.alarm_edit_snooze_container);

        noItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_no);
        noItem.setOnClickListener(this);
        noItem.setText(context.getString(R.string.no));

        oneMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_one);
        oneMinuteItem.setOnClickListener(this);
        oneMinuteItem.setText(context.getString(R.string.minute, 1));

        fiveMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_five);
        fiveMinuteItem.setOnClickListener(this);
        fiveMinuteItem.setText(context.getString(R.string.minutes, 5));

        tenMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_ten);
        tenMinuteItem.setOnClickListener(this);
        tenMinuteItem.setText(context.getString(R.string.minutes, 10));

        fifteenMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_fifteen);
        fifteenMinuteItem.setOnClickListener(this);
        fifteenMinuteItem.setText(context.getString(R.string.minutes, 15));

        twentyMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_twenty);
        twentyMinuteItem.setOnClickListener(this);
        twentyMinuteItem.setText(context.getString(R.string.minutes, 20));

        twentyFiveMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_twenty_five);
        twentyFiveMinuteItem.setOnClickListener(this);
        twentyFiveMinuteItem.setText(context.getString(R.string.minutes, 25));

        thirtyMinuteItem = (SnoozeItem) findViewById(R.id.alarm_edit_snooze_thirty);
        thirtyMinuteItem.setOnClickListener(this);
        thirtyMinuteItem.setText(context.getString(R.string.minutes, 30));
    }

    /**
     * @param minutes value except no is also minutes, like 1,5,10...
     */
    public void setSelectedValue(int minutes) {
        // Each child of container must be a SnoozeItem whose tag is a numeric String, or the cast
        // or the parse throws. Integer.valueOf(...) == minutes unboxes and compares numbers. For
        // example, show(10) highlights the row tagged "10" and clears the rest, and a value that
        // matches no tag clears every row.
        for (int i = 0; i < container.getChildCount(); i++) {
            SnoozeItem item = (SnoozeItem) container.getChildAt(i);
            boolean selected = Integer.valueOf((String) item.getTag()) == minutes;
            item.setItemSelected(selected);
        }
    }

    public void show(int selectedValue) {
        // A second show call while the first is still animating is ignored; a running hide is not
        // cancelled here.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        setSelectedValue(selectedValue);
        setVisibility(VISIBLE);
        if (showAnimator == null) {
            // Runs from 0 to 1. At 0 the mask is transparent and the container sits SLIDE_DISTANCE
            // pixels low; at 1 the mask is opaque and the container is in place. At 0.5 the
            // container is half that distance down.
            showAnimator = ValueAnimator.ofFloat(0, 1);
            showAnimator.setDuration(300L);
            showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mask.setAlpha(value);
                    container.setTranslationY((1 - value) * SLIDE_DISTANCE);
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shown = true;
                    // The mask becomes clickable only once the sheet is fully shown, so a tap
                    // during the slide-in cannot start a hide.
                    mask.setOnClickListener(SnoozeLayout.this);
                }
            });
        }
        showAnimator.start();
    }

    public void hide(long delay) {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (hideAnimator == null) {
            // Runs the same update from 1 back to 0, reversing the show motion.
            hideAnimator = ValueAnimator.ofFloat(1, 0);
            hideAnimator.setDuration(300L);
            hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mask.setAlpha(value);
                    container.setTranslationY((1 - value) * SLIDE_DISTANCE);
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE takes the sheet out of layout and touch handling, and mask clicks stay
                    // detached until the next show completes.
                    setVisibility(GONE);
                    shown = false;
                    mask.setOnClickListener(null);
                }
            });
        }
        // The delay is set on every call because the animator is reused: 400 ms after an item
        // click, 0 after a mask tap.
        hideAnimator.setStartDelay(delay);
        hideAnimator.start();
    }

    public boolean isShowing() {
        return shown;
    }

    public void cancelAnimations() {
        // end() jumps a running animator to its final value and still runs onAnimationEnd, so
        // shown, visibility and the mask listener are left in their end state.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.end();
        }
    }

    public void setOnItemClickListener(OnSnoozeSelectedListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // Item rows are recognized by type, and their tag is parsed as the snooze value. The row
        // is highlighted before the listener is told, and the sheet hides after 400 ms so the
        // choice stays visible briefly.
        if (v instanceof SnoozeItem) {
            setSelectedValue(Integer.parseInt((String) v.getTag()));
            if (listener != null) {
                listener.onSnoozeSelected(Integer.parseInt((String) v.getTag()));
            }
            hide(400L);
        } else if (v.getId() == R.id.alarm_edit_snooze_mask) {
            if (isShowing()) {
                hide(0L);
            }
        }
    }

    public interface OnSnoozeSelectedListener {

        void onSnoozeSelected(int value);
    }
}
