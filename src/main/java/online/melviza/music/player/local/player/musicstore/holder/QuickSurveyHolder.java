/*
 * Binds the quick survey card. The close button's click is registered once when the holder is
 * built, and each bind loads the fixed background image.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.binding.QuickSurveyBinding;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public class QuickSurveyHolder extends BasePlayingHolder<MultiItemEntity, QuickSurveyBinding> {

    public QuickSurveyHolder(QuickSurveyBinding binding, AdapterHost adapter) {
        super(binding, adapter);
        // Registered in the constructor rather than in setData, because the id is the same for
        // every bind.
        addOnClickListener(R.id.quick_survey_close);
    }

    @Override
    public void setData(MultiItemEntity item) {
        super.setData(item);
        // Loading through the application instance ties the request to the application's lifecycle
        // rather than to a view or activity. The transforms run in order, center crop first and
        // then 4 dp corner rounding, so the corners are cut from the cropped image.
        Glide.with(IxreVanApplication.getInstance()).load(R.mipmap.quick_survey_bg)
                .apply(new RequestOptions().transform(
                        new MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(ScreenMetrics.dpToPx(4.0F)))))
                .into(binding.bgImg);
    }
}
