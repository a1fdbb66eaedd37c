/*
 * Turns fling gestures into calls on an OnSwipeListener, in one of four directions. Every other
 * gesture callback does nothing.
 */
package online.melviza.music.player.local.player.widget.slide;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SlideGestureListener implements GestureDetector.OnGestureListener{

    private OnSwipeListener listener;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Any exception in this block, including one thrown by the listener, is swallowed, and the
        // method still returns false.
        try{
            if (listener == null){
                return false;
            }
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The axis with the larger displacement wins, and a tie goes to the vertical branch.
            // Both the distance in pixels and the speed on that axis must exceed 100. Example:
            // diffX -150, diffY 40 and velocityX -300 give onSwipeLeft; diffX -90 gives no call.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    if (diffY > 0) {
                        listener.onSwipeDown();
                    } else {
                        listener.onSwipeUp();
                    }
                }
            }
        }catch (Exception exception){

        }
        // Returning false leaves the fling unconsumed, whether or not a swipe was reported.
        return false;
    }

    /**
     * Returns this so the call can be chained when the listener is built.
     */
    public SlideGestureListener setListener(OnSwipeListener listener) {
        this.listener = listener;
        return this;
    }
}
