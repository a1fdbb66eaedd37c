/*
 * Ends an animator early so it lands on its final state, but only when one exists and is still
 * running.
 */
package online.melviza.music.player.local.player.util;

import android.animation.Animator;

public class AnimatorUtils {

    /**
     * Null or already stopped animators are ignored, so callers can pass any field without
     * checking it first.
     */
    public static void endAnimator(Animator animator) {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

}
