// Stand-in for Fragmentation 1.3.x's SupportActivity: an AppCompatActivity that hosts the library's fragment stack.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    final OnlineMusicSectionHolder mDelegate = new OnlineMusicSectionHolder(this);

    @Override
    public OnlineMusicSectionHolder getSupportDelegate() {
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mDelegate.clearStack();
        super.onDestroy();
    }

    /** Touches are dropped while a fragment's enter animation runs. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /** The shown fragment (then its parents) gets the press first; if none takes it, onBackPressedSupport runs. */
    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    /** Pops the top fragment, or finishes the activity when one back stack entry or none is left. */
    @Override
    public void onBackPressedSupport() {
        handleBackPressed();
    }

    /** Another name of onBackPressedSupport, as FragmentSupport has for fragments. */
    public void handleBackPressed() {
        mDelegate.popOrFinish();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    /** The animations of fragments that set none; DefaultVerticalAnimator by default. */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.createDefaultAnimator();
    }

    /** Runs the runnable after the fragment actions queued before it. */
    public void post(Runnable runnable) {
        mDelegate.enqueueAction(runnable);
    }

    /** Puts the first fragment into containerId (in the back stack, without animation). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.loadFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        mDelegate.loadFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    /** The delegate's name of loadRootFragment(int, ISupportFragment). */
    public void loadFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment);
    }

    /** Adds the fragment over the top one, which is hidden. */
    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        mDelegate.start(toFragment, launchMode);
    }

    public void pop() {
        mDelegate.pop();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
