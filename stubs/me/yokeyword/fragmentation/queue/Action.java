// Stand-in for Fragmentation 1.3.x's queue.Action: one step of the fragment action queue.
package me.yokeyword.fragmentation.queue;

import android.support.v4.app.FragmentManager;

public abstract class Action {
    /** Wait after a pop when the popped fragment's exit time is not known, in ms. */
    public static final long DEFAULT_POP_TIME = 300L;

    public static final int ACTION_NORMAL = 0;
    public static final int ACTION_POP = 1;
    public static final int ACTION_BACK = 3;
    public static final int ACTION_LOAD = 4;

    public FragmentManager fragmentManager;
    public int action = ACTION_NORMAL;
    /** How long the queue waits after this action before it runs the next one, in ms. */
    public long duration = 0;

    public Action(int action) {
        this.action = action;
    }

    public Action(int action, FragmentManager fragmentManager) {
        this(action);
        this.fragmentManager = fragmentManager;
    }

    public abstract void run();
}
