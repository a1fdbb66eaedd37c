package online.melviza.music.player.local.player.locker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off and which passes every touch to one listener kept in
 * this class. ViewPager touch handling that throws IllegalArgumentException or
 * ArrayIndexOutOfBoundsException is caught, and the event is reported as not handled.
 */
public class ScreenLockViewPager extends ViewPager {
    /**
     * Holds the listener that setOnTouchListener stores here instead of passing it to View.
     */
    private OnTouchListener touchListener;
    private boolean pagingEnabled = true;

    public ScreenLockViewPager(Context context) {
        super(context);
    }

    public ScreenLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (touchListener != null) {
                // Runs before the paging check, so the listener sees events even while paging is
                // disabled; its return value is ignored.
                touchListener.onTouch(this, event);
            }
            if (!pagingEnabled) {
                // Returning false reports the event as not consumed.
                return false;
            }
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException iaex) {
            iaex.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aioobex) {
            aioobex.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!pagingEnabled) {
                // Not intercepting lets child views receive the whole gesture.
                return false;
            }

            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            aioobe.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stores the listener here only, so View's own touch listener never runs and the stored
        // one is called from onTouchEvent.
        touchListener = listener;
    }
}
