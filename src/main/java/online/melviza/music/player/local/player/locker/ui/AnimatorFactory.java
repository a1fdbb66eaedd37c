package online.melviza.music.player.local.player.locker.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
}
