package online.melviza.music.player.local.player.locker.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import online.melviza.music.player.local.player.util.ScreenMetrics;

/**
 * Builds the small view animations used by lists and pages.
 */
public class AnimatorFactory {

    /**
     * A gentle float: the view moves up by distanceDp and back within one duration, repeated
     * repeatCount times (-1 repeats forever). The animator is returned unstarted.
     */
    public static ObjectAnimator animate(View view, long duration, int distanceDp, int repeatCount) {
        float distance = ScreenMetrics.dpToPx(distanceDp);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -distance, 0f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * The property animators below all take the duration, then the start delay, then the from and
     * to values; they are returned unstarted.
     */
    public static ObjectAnimator scaleX(View view, long duration, long delay, float from, float to, android.animation.TimeInterpolator interpolator) {
        return ofFloat(view, View.SCALE_X, duration, delay, from, to, interpolator);
    }

    public static ObjectAnimator scaleY(View view, long duration, long delay, float from, float to, android.animation.TimeInterpolator interpolator) {
        return ofFloat(view, View.SCALE_Y, duration, delay, from, to, interpolator);
    }

    public static ObjectAnimator alpha(View view, long duration, long delay, float from, float to, android.animation.TimeInterpolator interpolator) {
        return ofFloat(view, View.ALPHA, duration, delay, from, to, interpolator);
    }

    public static ObjectAnimator translationY(View view, long duration, long delay, float from, float to, android.animation.TimeInterpolator interpolator) {
        return ofFloat(view, View.TRANSLATION_Y, duration, delay, from, to, interpolator);
    }

    private static ObjectAnimator ofFloat(View view, android.util.Property<View, Float> property, long duration, long delay, float from, float to, android.animation.TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Cancels the animator; null is ignored.
     */
    public static void cancel(android.animation.Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Fades the view's alpha from one value to another after startDelay ms. A null interpolator
     * keeps the default one. The animator is returned unstarted.
     */
    public static ObjectAnimator ofAlpha(View view, long duration, long startDelay, float from, float to,
                                         TimeInterpolator interpolator) {
        return create(view, View.ALPHA, duration, startDelay, from, to, interpolator);
    }

    /**
     * Moves the view vertically between two translationY values after startDelay ms. A null
     * interpolator keeps the default one. The animator is returned unstarted.
     */
    public static ObjectAnimator ofTranslationY(View view, long duration, long startDelay, float from, float to,
                                                TimeInterpolator interpolator) {
        return create(view, View.TRANSLATION_Y, duration, startDelay, from, to, interpolator);
    }

    private static ObjectAnimator create(View view, Property<View, Float> property, long duration, long startDelay,
                                         float from, float to, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        return animator;
    }

    /**
     * Shows the view with the given visibility and fades its alpha from to to over 300 ms.
     */
    public static ObjectAnimator fadeIn(View view, float from, float to, int visibility) {
        view.setVisibility(visibility);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(300);
        animator.start();
        return animator;
    }

    /**
     * Fades the view's alpha from to to over 300 ms, then gives it the given visibility.
     */
    public static ObjectAnimator fadeOut(final View view, float from, float to, final int visibility) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        });
        animator.start();
        return animator;
    }
}
