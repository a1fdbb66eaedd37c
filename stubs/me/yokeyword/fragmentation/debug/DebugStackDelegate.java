// Stand-in for Fragmentation 1.3.x's debug.DebugStackDelegate: reports an activity's fragment stack in debug modes.
package me.yokeyword.fragmentation.debug;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

public class DebugStackDelegate {
    private static final String TAG = "Fragmentation";

    private final FragmentActivity mActivity;
    private int mMode = Fragmentation.NONE;

    public DebugStackDelegate(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public void onCreate(int mode) {
        mMode = mode;
    }

    /** In a debug mode (SHAKE or BUBBLE) the stack is written to the log once the activity is set up. */
    public void onPostCreate(int mode) {
        mMode = mode;
        if (mMode != Fragmentation.NONE) {
            logFragmentRecords(mActivity.getSupportFragmentManager(), "");
        }
    }

    public void onDestroy() {
        mMode = Fragmentation.NONE;
    }

    private void logFragmentRecords(FragmentManager fm, String indent) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            Log.i(TAG, indent + fragment.getClass().getSimpleName() + (fragment.isHidden() ? " (hidden)" : ""));
            if (fragment.isAdded()) {
                logFragmentRecords(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }
}
