/*
 * Per-activity controller that routes fragment navigation for an activity that is both an
 * ISupportActivity and a FragmentActivity. The constructor enforces that type; onCreate then sets
 * up the transaction holder, the debug stack delegate and the animator, and most later calls use
 * those fields directly, so onCreate must run first. Loading, starting and popping fragments all
 * go to the TransactionDelegate against the activity's support FragmentManager, while back presses
 * go through the holder's action queue and reach the activity only when no fragment consumes them.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.debug.DebugStackDelegate;
import me.yokeyword.fragmentation.queue.Action;

/**
 * Activity 的 Fragment 控制类
 * 一个Activity绑定一个Holder对象
 */
public class OnlineMusicSectionHolder {
    boolean isLocked;
    /**
     * While false, dispatchTouchEvent returns true; a queued back press resets it to true.
     */
    boolean isEnabled;
    private FragmentActivity fragmentActivity;
    private ISupportActivity activity;
    private DebugStackDelegate delegate;
    private FragmentAnimator animator;
    private TransactionDelegate holder;
    private int requestCode = 0;

    public OnlineMusicSectionHolder(ISupportActivity supportActivity) {
        isLocked = false;
        isEnabled = true;
        // The cast is needed because the fragment manager comes from getSupportFragmentManager on
        // the activity.
        if (supportActivity instanceof FragmentActivity) {
            this.fragmentActivity = (FragmentActivity) supportActivity;
            this.activity = supportActivity;
        } else {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        // getHolder reuses any holder created earlier, so a holder made before onCreate is kept
        // rather than replaced.
        this.holder = this.getHolder();
        this.delegate = new DebugStackDelegate(this.fragmentActivity);
        this.animator = this.activity.onCreateFragmentAnimator();

        // The debug delegate's mode comes from the global Fragmentation default, read again in
        // onPostCreate.
        this.delegate.onCreate(Fragmentation.getDefault().getMode());
    }

    public TransactionDelegate getHolder() {
        if (this.holder == null) {
            this.holder = new TransactionDelegate(this.activity);
        }

        return this.holder;
    }

    public void onPostCreate(Bundle savedInstanceState) {
        this.delegate.onPostCreate(Fragmentation.getDefault().getMode());
    }

    public FragmentAnimator getFragmentAnimator() {
        return this.animator.copy();
    }

    public FragmentAnimator createDefaultAnimator() {
        return new DefaultVerticalAnimator();
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void enqueueAction(Runnable runnable) {
        this.holder.post(runnable);
    }

    public void onBackPressed() {
        // Back handling is queued on the same action queue as the transactions, so it runs in
        // queue order instead of immediately.
        this.holder.mActionQueue.enqueue(new Action(3) {
            @Override
            public void run() {
                if (!OnlineMusicSectionHolder.this.isEnabled) {
                    OnlineMusicSectionHolder.this.isEnabled = true;
                }

                ISupportFragment top = SupportHelper.getActiveFragment(OnlineMusicSectionHolder.this.getFragmentManager());
                // When the active fragment does not consume the event, the activity's own
                // onBackPressedSupport handles it.
                if (!OnlineMusicSectionHolder.this.holder.dispatchBackPressedEvent(top)) {
                    OnlineMusicSectionHolder.this.activity.onBackPressedSupport();
                }

            }
        });
    }

    public void popOrFinish() {
        // With more than one back stack entry the top one is popped; with one or none the activity
        // finishes, for example a count of 1 finishes instead of leaving an empty container.
        if (this.getFragmentManager().getBackStackEntryCount() > 1) {
            this.pop();
        } else {
            ActivityCompat.finishAfterTransition(this.fragmentActivity);
        }

    }

    /**
     * Forwards only to the debug stack delegate's onDestroy.
     */
    public void clearStack() {
        this.delegate.onDestroy();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true exactly while isEnabled is false; what that result does to the touch is up
        // to the caller.
        return !this.isEnabled;
    }

    public void loadFragment(int containerId, ISupportFragment targetFragment) {
        // Defaults to adding the root fragment to the back stack without animation.
        this.loadFragment(containerId, targetFragment, true, false);
    }

    public void loadFragment(int containerId, ISupportFragment targetFragment, boolean addToBackStack, boolean allowAnim) {
        this.holder.loadRootTransaction(this.getFragmentManager(), containerId, targetFragment, addToBackStack, allowAnim);
    }

    public void start(ISupportFragment toFragment) {
        this.start(toFragment, 0);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        // The transaction starts from the current top fragment of the manager and passes 0 as the
        // request code.
        this.holder.dispatchStartTransaction(this.getFragmentManager(), this.getPrimaryNavigationFragment(), toFragment, 0, launchMode, 0);
    }

    public void pop() {
        this.holder.pop(this.getFragmentManager());
    }

    private FragmentManager getFragmentManager() {
        return this.fragmentActivity.getSupportFragmentManager();
    }

    private ISupportFragment getPrimaryNavigationFragment() {
        return SupportHelper.getTopFragment(this.getFragmentManager());
    }


}
