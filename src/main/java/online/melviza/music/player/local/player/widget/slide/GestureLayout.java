/*
 * LinearLayout that hands every touch event passing through it to an optional GestureDetector
 * before normal dispatch. Because this happens at the parent, gestures are seen even when a child
 * consumes the touch.
 */
package online.melviza.music.player.local.player.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class GestureLayout extends LinearLayout {

    private GestureDetector gestureDetector;

    public GestureLayout(Context context) {
        this(context, null);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so gesture detection never changes what the children
        // receive or what this method returns.
        if (gestureDetector != null){
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setGestureDetector(GestureDetector gestureDetector){
        this.gestureDetector = gestureDetector;
    }
}
