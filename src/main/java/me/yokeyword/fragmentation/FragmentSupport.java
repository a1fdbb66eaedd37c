package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Fragment 回调接口
 * Fragment Callbacks
 */
public interface FragmentSupport {
    /**
     * Contract a fragment meets to join this stack; the holder and SupportHelper handle fragments
     * through ISupportFragment, which extends it.
     */
    FragmentAnimator getFragmentAnimator();

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    boolean isSupportVisible();

    boolean handleBackPressed();

    void onEnterAnimationEnd();

    void initFragment(Bundle savedInstanceState);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    SupportFragmentDelegate getSupportDelegate();

    void onSaveInstanceState(Bundle outState);

}
