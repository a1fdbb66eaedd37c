// Stand-in for Fragmentation 1.3.x's ISupportFragment: what a fragment in the stack offers to the library.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The full contract. FragmentSupport is the trimmed form of it (its handleBackPressed is another name
 * for onBackPressedSupport), so every ISupportFragment is also a FragmentSupport.
 */
public interface ISupportFragment extends FragmentSupport {
    // launch modes of start(ISupportFragment, int)
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    // result code delivered when the started fragment set none
    int RESULT_CANCELED = 0;

    void onEnterAnimationEnd(Bundle savedInstanceState);

    void onSupportInvisible();

    FragmentAnimator onCreateFragmentAnimator();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onNewBundle(Bundle args);

    boolean onBackPressedSupport();
}
