/*
 * Shows a recommendation card's title and icon, and shakes the icon of the card at the top of the
 * list.
 */
package online.melviza.music.player.local.player.recommend.holder;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.HolderRecommendBinding;
import online.melviza.music.player.local.player.dialog.QuitRecommendItem;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class HomeCardViewHolder extends BaseViewHolder2<QuitRecommendItem, HolderRecommendBinding> {

        public HomeCardViewHolder(HolderRecommendBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(QuitRecommendItem item) {
            super.bindData(item);
            binding.title.setText(item.titleRes);
            binding.icon.setImageResource(item.iconRes);
            // Only the holder at layout position 0 shakes, and it shakes again each time it is
            // rebound there. With a repeat count of 3, the 500 ms animation plays four times, 2000
            // ms in all.
            if(getLayoutPosition() == 0){
                ObjectAnimator animator = createShakeAnimator(binding.icon);
                animator.setRepeatCount(3);
                animator.start();
            }
        }

        /**
         * Builds a horizontal shake two dp wide, converted to pixels. It moves left at 10% (50
         * ms), swings to the other side every 16% (80 ms) until 90%, then returns to rest by the
         * end. The keyframes set translationX outright, so any earlier offset is overwritten and
         * the icon ends at 0.
         */
        private ObjectAnimator createShakeAnimator(View target){
            int range = ScreenMetrics.dpToPx(2.0F);
            final Property<View, Float> property = View.TRANSLATION_X;
            Keyframe keyframe1 = Keyframe.ofFloat(0F, 0f);
            Keyframe keyframe2 = Keyframe.ofFloat(0.1f, -range);
            Keyframe keyframe3 = Keyframe.ofFloat(0.26f, range);
            Keyframe keyframe4 = Keyframe.ofFloat(0.42f, -range);
            Keyframe keyframe5 = Keyframe.ofFloat(0.58f, range);
            Keyframe keyframe6 = Keyframe.ofFloat(0.74f, -range);
            Keyframe keyframe7 = Keyframe.ofFloat(0.9f, range);
            Keyframe keyframe8 = Keyframe.ofFloat(1f, 0);
            final PropertyValuesHolder values =
                    PropertyValuesHolder.ofKeyframe(property, keyframe1 ,keyframe2 ,keyframe3
                            ,keyframe4,keyframe5,keyframe6,keyframe7,keyframe8);
            return ObjectAnimator.ofPropertyValuesHolder(
                    target, values).setDuration(500);
        }
    }
