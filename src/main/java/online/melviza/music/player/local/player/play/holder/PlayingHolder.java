/*
 * Binds a MusicEntity into a queue row that shows its title and a playing indicator. setData fills
 * the title and registers the action button for the adapter's child-click callback;
 * updatePlayingState then marks the title selected and shows the animated drawable only on the
 * current row.
 */
package online.melviza.music.player.local.player.play.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.helper.BaseQuickHolder;
import online.melviza.music.player.local.player.binding.HolderPlayingBinding;
import online.melviza.music.player.local.player.data.MusicEntity;

public class PlayingHolder<T extends MusicEntity> extends BaseQuickHolder<T, HolderPlayingBinding> {

    public PlayingHolder(HolderPlayingBinding binding) {
        super(binding);
    }

    @Override
    public void setData(T item) {
        super.setData(item);
        binding.tvTitle.setText(item.getTitle());
        addOnClickListener(binding.btnAction.getId());
     }

    public void updatePlayingState(boolean playing, boolean autoPlay) {
        binding.tvTitle.setSelected(playing);
        if (playing) {
            // The drawable is fetched on every call; it animates only when autoPlay is true, so a
            // paused current track shows the indicator without running the animation.
            AnimationDrawable playingAnimationRes = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.playing_anim);
            binding.ivPlaying.setImageDrawable(playingAnimationRes);
            if (autoPlay) {
                playingAnimationRes.start();
            }
        } else {
            // Clearing the image hides the indicator on rows that are not current, including
            // recycled holders that showed it before.
            binding.ivPlaying.setImageDrawable(null);
         }
    }

}
