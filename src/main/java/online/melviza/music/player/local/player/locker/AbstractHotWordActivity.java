/*
 * A base activity for a lock-screen pager that, when the stored "HOT_WORD_ADS" flag is true,
 * attaches a ViewDragHelper to the root layout. The nested callback captures dragLayout only while
 * the pager shows page 1, pins horizontal movement to zero, and limits vertical movement to
 * non-negative offsets. It forwards each move and release to onDragPositionChanged and
 * onDragReleased. Moving the view updates logoOffset and dragProgress, and opens the ad view once
 * the drag passes logoSize; releasing the view settles it back to the top. The ad-view helpers do
 * nothing while hotWordHolder is null.
 */
package online.melviza.music.player.local.player.locker;

import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BasePlayerActivity;
import online.melviza.music.player.local.player.binding.ScreenLockMainBinding;
import online.melviza.music.player.local.player.binding.ScreenLockPagerBinding;
import online.melviza.music.player.local.player.util.AppPrefs;

abstract public class AbstractHotWordActivity extends BasePlayerActivity<ScreenLockPagerBinding> {

    protected ScreenLockMainBinding hotWordHolder;
    protected ViewDragHelper dragHelper;
    protected float dragProgress = 0.f;
    protected float logoSize;
    protected float logoOffset;
    protected int dragRange;
    protected boolean dragEnabled;

    /**
     * Drag state: 1 blocks vertical movement, and 2 is set on every accepted move and makes a
     * release settle the view. No code shown here resets it.
     */
    protected int dragState = 0;
    protected final int defaultMode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimension returns pixels, so logoSize is compared directly with pixel offsets during
        // a drag.
        logoSize = getResources().getDimension(R.dimen.splash_logo_size);
        if (AppPrefs.getBoolean3("HOT_WORD_ADS", false)) {
            // The helper exists only when the flag is on, and onDragReleased relies on it being
            // set.
            dragHelper = ViewDragHelper.create(binding.rootLayout, 1.0f, new DragCallback());
            maybeShowShareDialog();
        }
    }

    /**
     * Calls showRope only when the panel is not already open.
     */
    public void maybeShowShareDialog() {
        if (hotWordHolder != null) {
            if (!hotWordHolder.curLayout.isOpen()) {
                hotWordHolder.curLayout.showRope();
            }
        }
    }

    public boolean isAdViewShown() {
        return hotWordHolder != null && hotWordHolder.curLayout.isOpen();
    }

    public void showAdView() {
        if (hotWordHolder != null) {
            hotWordHolder.curLayout.open();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only dragLayout is draggable, and only on pager page index 1; any other page rejects
            // capture.
            if (binding.screenLockViewPager.getCurrentItem() == 1) {
                return child == binding.dragLayout;
            }
            return false;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return clampDragVertical(top, dy);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onDragPositionChanged(left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            onDragReleased(xvel, yvel);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive value lets ViewDragHelper treat the child as vertically draggable.
            return 1;
        }
    }

    public void onDragPositionChanged(int left, int top, int dx, int dy) {
        if (top >= 0) {
            // Worked example with logoSize 100 and top 150: f1 is 1, f2 is 50, f4 is 0.125, f5 is
            // 0.109375, and logoOffset is (int)(100 + 400 × 0.109375), which is 143. Because f5 =
            // f4 − f4² and f4 never exceeds 0.5, logoOffset tops out at 2 × logoSize once top
            // reaches 3 × logoSize.
            float f1 = Math.min(1, Math.abs(top) / logoSize);
            float f2 = (Math.abs(top) - logoSize);
            double f4 = Math.max(0f, Math.min(f2, 2 * logoSize) / logoSize) / 4f;
            double f5 = (-Math.pow(f4, 2)) + f4;
            logoOffset = (int) ((logoSize * f1) + (2 * logoSize * 2 * (float) f5));
            if (top > logoSize && !isAdViewShown()) {
                showAdView();
            }
            // Since top is non-negative in this branch, dragProgress here is zero or negative.
            dragProgress = (-top) / (float) dragRange;
        } else {
            // Because clampDragVertical never returns a negative value, this branch runs only
            // through direct calls. It also dereferences hotWordHolder without a null check.
            dragProgress = (-top) / (float) dragRange;
            // Alpha falls linearly as the drag grows and is clamped at 0 once dragProgress exceeds
            // about 0.303.
            float alpha = 1.0f + (-3.3f * dragProgress);
            if (alpha < 0) {
                alpha = 0f;
            }
            hotWordHolder.curLayout.setTranslationY((float) top);
            hotWordHolder.curLayout.setAlpha(alpha);
        }
    }

    public int clampDragVertical(int top, int dy) {
        // Returning 0 pins the view at the top while dragging is blocked or another page is
        // showing.
        if (dragState == 1 || binding.screenLockViewPager.getCurrentItem() != 1) {
            return 0;

        }
        // Negative tops are raised to 0, so the view can move only downward.
        int newTop = top < 0 ? 0 : top;
        dragState = 2;
        return newTop;
    }

    public void onDragReleased(float xvel, float yvel) {
        if (dragState == 2) {
            // Animates the view back to (0, 0) only after an accepted move. The invalidate call
            // below then requests a redraw.
            dragHelper.settleCapturedViewAt(0, 0);
        }
        binding.rootLayout.invalidate();
    }
}
