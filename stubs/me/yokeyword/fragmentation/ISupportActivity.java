// Stand-in for Fragmentation 1.3.x's ISupportActivity: what the hosting activity offers to the library.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    /** The activity's delegate (the library's SupportActivityDelegate). */
    OnlineMusicSectionHolder getSupportDelegate();

    FragmentAnimator getFragmentAnimator();

    FragmentAnimator onCreateFragmentAnimator();

    void onBackPressedSupport();
}
