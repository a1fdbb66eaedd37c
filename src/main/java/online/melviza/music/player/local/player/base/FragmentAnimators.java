/*
 * Shared FragmentAnimator constants; as interface fields they are implicitly public static final,
 * so every user shares the same two instances.
 */
package online.melviza.music.player.local.player.base;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import online.offline.music.player.free.music.R;

public interface FragmentAnimators {

  FragmentAnimator defaultAnimator = new FragmentAnimator(
      R.anim.anim_in_from_right, R.anim.anim_out_to_left,
      R.anim.anim_null_and_pending, R.anim.anim_null_and_pending);

  /**
   * All four animation ids are 0, so no animation resource is given.
   */
  FragmentAnimator noAnimator = new FragmentAnimator(0, 0, 0, 0);

}
