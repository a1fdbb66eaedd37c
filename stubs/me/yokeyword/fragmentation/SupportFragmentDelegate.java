// Stand-in for Fragmentation 1.3.x's SupportFragmentDelegate: the library side of one SupportFragment (animations, visibility, results).
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Tracks, for one fragment, when its enter animation ends and when it is shown to the user, and
 * calls the fragment's onEnterAnimationEnd, onSupportVisible, onLazyInitView and
 * onSupportInvisible in response. onAttach must run before onCreate, because onCreate falls back
 * to the activity's animator through the activity it stores. The end of an enter animation is
 * timed with a main-looper Handler post, and the activity delegate's isEnabled flag stays false
 * until then. Visibility changes pass down to child ISupportFragments: the parent is shown before
 * its children and hidden after them.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ISupportActivity mSupport;
    TransactionDelegate mTransactionDelegate;
    private FragmentAnimator mFragmentAnimator;
    private Bundle mSaveInstanceState;

    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;
    private boolean mEnterAnimRunning;
    private boolean mEnterAnimEnded;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.mSupportF = support;
        this.mFragment = (Fragment) support;
    }

    public void onAttach(Activity activity) {
        if (!(activity instanceof ISupportActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must impl ISupportActivity!");
        }
        mSupport = (ISupportActivity) activity;
        mTransactionDelegate = mSupport.getSupportDelegate().getHolder();
    }

    public void onCreate(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
        mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupport.getFragmentAnimator();
        }
    }

    /** Without an enter animation (root, restored, hidden, or none set) the enter ends right away. */
    public void onActivityCreated(Bundle savedInstanceState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mEnterAnimRunning) {
                    notifyEnterAnimEnd();
                }
            }
        });
    }

    /**
     * Start (TRANSIT_FRAGMENT_OPEN): the new fragment plays enter, the one under it popExit. Pop
     * (the reversed transaction, TRANSIT_FRAGMENT_CLOSE): the popped fragment plays exit, the one
     * shown again popEnter. Touches are held back while an enter animation runs.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Context context = mFragment.getContext();
        if (context == null || mFragmentAnimator == null) {
            return null;
        }
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                Animation animation = mFragmentAnimator.loadEnter(context);
                if (animation != null && !mEnterAnimEnded) {
                    startEnterAnim(animation.getDuration());
                }
                return orNone(animation);
            }
            return orNone(mFragmentAnimator.loadPopExit(context));
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return orNone(enter ? mFragmentAnimator.loadPopEnter(context) : mFragmentAnimator.loadExit(context));
        }
        return null;
    }

    private static Animation orNone(Animation animation) {
        if (animation != null) {
            return animation;
        }
        Animation none = new AlphaAnimation(1f, 1f);
        none.setDuration(0);
        return none;
    }

    private void startEnterAnim(long duration) {
        mEnterAnimRunning = true;
        mSupport.getSupportDelegate().isEnabled = false;
        // ended by time, as an animation's own listener is not called when its view is not drawn
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSupport.getSupportDelegate().isEnabled = true;
                notifyEnterAnimEnd();
            }
        }, duration);
    }

    private void notifyEnterAnimEnd() {
        if (mEnterAnimEnded || !mFragment.isAdded()) {
            return;
        }
        mEnterAnimEnded = true;
        mSupportF.onEnterAnimationEnd(mSaveInstanceState);
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return mSupport.getFragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    /** How long the exit animation of this fragment runs, in ms; 0 without one. */
    public long getExitAnimDuration() {
        Context context = mFragment.getContext();
        if (context == null || mFragmentAnimator == null) {
            return 0;
        }
        Animation exit = mFragmentAnimator.loadExit(context);
        return exit == null ? 0 : exit.getDuration();
    }

    // ---- visibility: shown to the user = resumed, not hidden, user-visible hint, parent visible ----

    public void onResume() {
        if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (mIsSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mIsSupportVisible && mFragment.isResumed() && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!mFragment.isResumed()) {
            return;
        }
        if (!isVisibleToUser) {
            if (mIsSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onDestroyView() {
        mIsSupportVisible = false;
        mIsFirstVisible = true;
    }

    public void onDestroy() {
        Activity activity = mFragment.getActivity();
        // on a configuration change the fragment comes back with its arguments and still awaits its result
        if (activity == null || !activity.isChangingConfigurations()) {
            mTransactionDelegate.handleResultRecord(mFragment);
        }
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    private boolean shouldBeVisible() {
        if (mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent.isVisible() && parent.getUserVisibleHint();
    }

    /** The first time a view is shown, onLazyInitView follows onSupportVisible. Children follow their parent. */
    private void dispatchSupportVisible(boolean visible) {
        mIsSupportVisible = visible;
        if (visible) {
            mSupportF.onSupportVisible();
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                mSupportF.onLazyInitView(mSaveInstanceState);
            }
            dispatchChildren(true);
        } else {
            dispatchChildren(false);
            mSupportF.onSupportInvisible();
        }
    }

    private void dispatchChildren(boolean visible) {
        if (!mFragment.isAdded()) {
            return;
        }
        for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment) {
                SupportFragmentDelegate delegate = ((ISupportFragment) child).getSupportDelegate();
                if (visible ? !delegate.mIsSupportVisible && child.isResumed() && delegate.shouldBeVisible()
                        : delegate.mIsSupportVisible) {
                    delegate.dispatchSupportVisible(visible);
                }
            }
        }
    }
}
