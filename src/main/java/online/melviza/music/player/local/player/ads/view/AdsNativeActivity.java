/*
 * Shows a cached native ad full-screen. start passes the ad id as an extra, and onCreate reads it,
 * finishing when the id is 0. Otherwise it binds the ad through NativeAds into the container and
 * finishes if binding fails. After binding it wires the close button, clears the first child's
 * background, and when the cover image is visible it loads that image into the back view with
 * Glide, center-cropped and without disk caching. Back presses are ignored for the first two
 * seconds, and onDestroy tells PlayService the inner ad closed and then discards the ad.
 */
package online.melviza.music.player.local.player.ads.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.service.PlayService;

public class AdsNativeActivity extends AppCompatActivity {
    public static String EXTRA_KEY = "ADS_NATIVE_KEY";

    private int adId;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_native);
        getWindow().setBackgroundDrawable(null);
        readIntent();
        // readIntent may already have called finish for a missing id, and returning here skips
        // binding in that case.
        if (isFinishing()) {
            return;
        }
        loadAd();
    }

    private void readIntent() {
        final Intent intent = getIntent();
        // 0 is the default when the extra is absent, so an ad whose id is 0 can never be shown
        // here.
        adId = intent.getIntExtra(EXTRA_KEY, 0);
        if (adId == 0) {
            this.finish();
        }
    }

    public static void start(Context from, int adId) {
        Intent intent = new Intent(from, AdsNativeActivity.class);
        intent.putExtra(EXTRA_KEY, adId);
        // NEW_TASK lets start be called from a non-Activity context, and EXCLUDE_FROM_RECENTS
        // keeps this screen out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        from.startActivity(intent);
    }

    private void loadAd() {
        boolean showed = false;
        final FrameLayout adContainer = (FrameLayout) findViewById(R.id.ads_container);
        showed = NativeAds.getInstance().bindView(adId, R.layout.native_innter_ads_layout, adContainer);
        if (showed) {
            // startTime is set only when binding succeeds, and onBackPressed measures its
            // two-second delay from this value.
            startTime = System.currentTimeMillis();
            findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsNativeActivity.this.finish();
                }
            });
            ImageView backgroundIv = (ImageView) adContainer.findViewById(R.id.back_view);
            ImageView coverIv = (ImageView) adContainer.findViewById(R.id.ixrevan_lib_ads_cover_img);
            //去除广告容器的背景
            final View childAt = adContainer.getChildAt(0);
            if (childAt != null) {
                childAt.setBackground(null);
            }
            if (backgroundIv != null && coverIv != null) {
                if (coverIv.getVisibility() == View.VISIBLE) {
                    // The cover's current drawable is reused as the source, so no new network load
                    // is made and disk caching is turned off.
                    final Drawable drawable = coverIv.getDrawable();
                    Glide.with(this)
                            .load(drawable)
                            .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(backgroundIv);
                }
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, a back press 1500 ms after binding is swallowed, while one at 2500 ms
        // closes the activity.
        if (System.currentTimeMillis() - startTime > 2000) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        final Context applicationContext = getApplicationContext();
        PlayService.startOrQueueAction(applicationContext, "online.melviza.music.player.local.player.INNER_ADS_CLOSED");
        // This runs on every destroy, including the early-finish paths, so an ad that failed to
        // bind is also removed and released; for id 0 the call simply returns false.
        NativeAds.getInstance().discard(this.adId);
    }

}
