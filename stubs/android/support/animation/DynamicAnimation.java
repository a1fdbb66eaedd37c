// Stand-in for support-dynamic-animation's DynamicAnimation: a frame-by-frame animation of one float property.
package android.support.animation;

import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A property of a View, with the smallest change of it that can be seen. */
    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        final float mMinimumVisibleChange;

        private ViewProperty(String name, float minimumVisibleChange) {
            super(name);
            mMinimumVisibleChange = minimumVisibleChange;
        }
    }

    /**
     * This stub defines only SCALE_X and SCALE_Y, while the library's DynamicAnimation also has
     * translation, rotation, alpha and other ViewProperty constants.
     */
    public static final ViewProperty SCALE_X = new ViewProperty("scaleX", 1f / 500) {
        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }

        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY", 1f / 500) {
        @Override
        public void setValue(View view, float value) {
            view.setScaleY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getScaleY();
        }
    };

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    /** Changes smaller than this (for properties other than the ViewProperty ones: one pixel) are not seen. */
    private static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;

    float mValue;
    float mVelocity;
    private boolean mStartValueIsSet;
    private final Object mTarget;
    @SuppressWarnings("rawtypes")
    private final FloatPropertyCompat mProperty;
    private final float mMinimumVisibleChange;
    private boolean mRunning;
    private long mLastFrameTime;
    private final ArrayList<OnAnimationEndListener> mEndListeners = new ArrayList<>();

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            onFrame(frameTimeNanos / 1000000L);
        }
    };

    <K> DynamicAnimation(K object, FloatPropertyCompat<K> property) {
        mTarget = object;
        mProperty = property;
        mMinimumVisibleChange = property instanceof ViewProperty
                ? ((ViewProperty) property).mMinimumVisibleChange : MIN_VISIBLE_CHANGE_PIXELS;
    }

    /** The value the animation starts from; without it, the property's value at start(). */
    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        mValue = startValue;
        mStartValueIsSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!mEndListeners.contains(listener)) {
            mEndListeners.add(listener);
        }
        return (T) this;
    }

    /** Starts on the next frame; must be called on the main thread. Calling it while running does nothing. */
    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("Animations may only be started on the main thread");
        }
        if (mRunning) {
            return;
        }
        // Unlike the library, which throws IllegalArgumentException when the start value lies
        // outside the min and max values, this stub has no min or max values and never makes that
        // check.
        if (!mStartValueIsSet) {
            mValue = getPropertyValue();
        }
        mRunning = true;
        mLastFrameTime = 0;
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    private void onFrame(long frameTimeMs) {
        if (!mRunning) {
            return;
        }
        if (mLastFrameTime == 0) {
            mLastFrameTime = frameTimeMs;
            setPropertyValue(mValue);
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
            return;
        }
        long deltaT = frameTimeMs - mLastFrameTime;
        mLastFrameTime = frameTimeMs;
        boolean finished = updateValueAndVelocity(deltaT);
        setPropertyValue(mValue);
        if (finished) {
            mRunning = false;
            mStartValueIsSet = false;
            ArrayList<OnAnimationEndListener> listeners = new ArrayList<>(mEndListeners);
            for (OnAnimationEndListener listener : listeners) {
                listener.onAnimationEnd(this, false, mValue, mVelocity);
            }
        } else {
            Choreographer.getInstance().postFrameCallback(mFrameCallback);
        }
    }

    float getValueThreshold() {
        return mMinimumVisibleChange * 0.75f;
    }

    /** Moves mValue and mVelocity on by deltaT ms; true once the animation has come to its end value. */
    abstract boolean updateValueAndVelocity(long deltaT);

    @SuppressWarnings("unchecked")
    private void setPropertyValue(float value) {
        mProperty.setValue(mTarget, value);
    }

    @SuppressWarnings("unchecked")
    private float getPropertyValue() {
        return mProperty.getValue(mTarget);
    }
}
