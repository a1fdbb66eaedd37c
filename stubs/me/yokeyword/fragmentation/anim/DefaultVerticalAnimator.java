// Stand-in for Fragmentation 1.3.x's anim.DefaultVerticalAnimator: new fragments slide up from the bottom, popped ones slide down.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/** Built in code, as this stand-in has no resources of its own. */
public class DefaultVerticalAnimator extends FragmentAnimator {
    private static final long DURATION = 300L;

    @Override
    public Animation loadEnter(Context context) {
        return slide(1f, 0f);
    }

    @Override
    public Animation loadExit(Context context) {
        return slide(0f, 1f);
    }

    @Override
    public Animation loadPopEnter(Context context) {
        return stay();
    }

    @Override
    public Animation loadPopExit(Context context) {
        return stay();
    }

    private static Animation slide(float fromYDelta, float toYDelta) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(DURATION);
        return animation;
    }

    /** The fragment below stays in view while the top one slides. */
    private static Animation stay() {
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
