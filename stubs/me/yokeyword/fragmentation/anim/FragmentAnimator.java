// Stand-in for Fragmentation 1.3.x's anim.FragmentAnimator: the four animations of a fragment in the stack.
package me.yokeyword.fragmentation.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * enter: this fragment comes in on start; exit: it leaves when popped; popEnter: it comes back when
 * the one above it is popped; popExit: it goes under when another fragment is started on top of it.
 * A resource id of 0 means no animation.
 */
public class FragmentAnimator implements Cloneable {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }

    public FragmentAnimator copy() {
        try {
            return (FragmentAnimator) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The animations themselves; null where there is none. */
    public Animation loadEnter(Context context) {
        return load(context, enter);
    }

    public Animation loadExit(Context context) {
        return load(context, exit);
    }

    public Animation loadPopEnter(Context context) {
        return load(context, popEnter);
    }

    public Animation loadPopExit(Context context) {
        return load(context, popExit);
    }

    private static Animation load(Context context, int anim) {
        return anim == 0 ? null : AnimationUtils.loadAnimation(context, anim);
    }
}
