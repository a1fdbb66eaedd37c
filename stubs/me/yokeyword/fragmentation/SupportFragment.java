// Stand-in for Fragmentation 1.3.x's SupportFragment: a support-library fragment that lives in the library's stack.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDelegate.onAttach(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    // ---- callbacks ----

    /** The first time this fragment is shown, right after onSupportVisible. */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    /** Once the enter animation is over (at once without one); runs FragmentSupport's initFragment and onEnterAnimationEnd(). */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        initFragment(savedInstanceState);
        onEnterAnimationEnd();
    }

    @Override
    public void initFragment(Bundle savedInstanceState) {
    }

    @Override
    public void onEnterAnimationEnd() {
    }

    /** This fragment's animations; the activity's by default. */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    /** Kept for the fragment that started this one with startForResult, which gets it once this one is gone. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mDelegate.mTransactionDelegate.setFragmentResult(this, resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** A SINGLETOP or SINGLETASK start of this class reached this instance; args are the new fragment's. */
    @Override
    public void onNewBundle(Bundle args) {
    }

    /** Back press; return true to consume it. Also reachable as handleBackPressed (FragmentSupport's name). */
    @Override
    public boolean onBackPressedSupport() {
        return handleBackPressed();
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    // ---- navigation ----

    /** Adds the fragment over this one (in this fragment's container, hiding this one). */
    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        mDelegate.mTransactionDelegate.dispatchStartTransaction(getFragmentManager(), this, toFragment, 0, launchMode,
                TransactionDelegate.TYPE_ADD);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mDelegate.mTransactionDelegate.dispatchStartTransaction(getFragmentManager(), this, toFragment, requestCode,
                STANDARD, TransactionDelegate.TYPE_ADD_RESULT);
    }

    /** Pops the top of this fragment's back stack. */
    public void pop() {
        mDelegate.mTransactionDelegate.pop(getFragmentManager());
    }

    /** Puts a first child fragment into containerId, in the back stack of the child fragment manager. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.mTransactionDelegate.loadRootTransaction(getChildFragmentManager(), containerId, toFragment, true, false);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mDelegate.mTransactionDelegate.loadMultipleRootTransaction(getChildFragmentManager(), containerId, showPosition,
                toFragments);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }
}
