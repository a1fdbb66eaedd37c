package online.melviza.music.player.local.player.ads;

import android.content.Context;

import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.manager.FullScreenAds;
import online.melviza.music.player.local.player.ads.manager.NativeAds;
import online.melviza.music.player.local.player.play.PlayManager;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.offline.music.player.free.music.R;

/**
 * The ads shown on events outside the ad screens: leaving search, adding downloads, unlocking the
 * screen and leaving the lock-screen player. Each shows with its rate from the server's ad config
 * and only after the freeze time since the last one; it is put on screen as soon as it has loaded.
 */
public class AdsManager {

    /**
     * Set when a search screen opens; its back press then may show the search ad once.
     */
    public static boolean searchAdAllowed;

    private Context appContext;
    private long lastInnerShownTime;
    private long lastUnlockShownTime;

    public static AdsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keeps the application context for the ads that are triggered without one (the unlock ads).
     */
    public void initIxreVanAds(Context context) {
        appContext = context.getApplicationContext();
    }

    public void showSearchInterstitialAdIfAllowed(Context context) {
        if (searchAdAllowed) {
            searchAdAllowed = false;
            showSearchInterstitialAd(context);
        }
    }

    public void showSearchInterstitialAd(Context context) {
        if (AdsFrequencyUtils.hitRate(AppPrefs.getFloat("search_inner_times_rate", 0f))) {
            showInterstitial(context, R.array.search_inner_ad_ids, false);
        }
    }

    /**
     * rateKey names the rate of this download ad: "reward_one_rate" for one song,
     * "reward_mutiple_rate" for a batch.
     */
    public void showDownInterstitialAd(Context context, String rateKey) {
        if (AdsFrequencyUtils.hitRate(AppPrefs.getFloat(rateKey, 0f))) {
            showInterstitial(context, R.array.down_inner_ad_ids, false);
        }
    }

    /**
     * On unlocking the screen. When the lock-screen player was launched, its own ad follows when
     * the user leaves it (showUnlockMusicAds), so none is shown here.
     */
    public void showUnlockAds(boolean lockActivityLaunched) {
        if (lockActivityLaunched || appContext == null) {
            return;
        }
        if (AdsFrequencyUtils.hitRate(AdsFrequencyUtils.parseRate(AppPrefs.getString("screenlock_inner_times_rate", null)))) {
            showInterstitial(appContext, R.array.unlock_inner_ad_ids, true);
        }
    }

    /**
     * On leaving the lock-screen player: a full-screen native ad.
     */
    public void showUnlockMusicAds() {
        if (appContext == null || !AdsFrequencyUtils.isUnlockFreezeTimeOver(lastUnlockShownTime)
                || !AdsFrequencyUtils.hitRate(AppPrefs.getFloat("screenlock_inner_native_times_rate", 0f))) {
            return;
        }
        final int adId = R.array.unlock_native_ad_ids;
        NativeAds.getInstance().showWithListener(appContext, adId, new AdsItem.AdsListener() {
            @Override
            public void onLoaded() {
                lastUnlockShownTime = System.currentTimeMillis();
                NativeAds.getInstance().showActivity(appContext, adId);
            }

            @Override
            public void onError() {
                NativeAds.getInstance().discard(adId);
            }
        });
    }

    /**
     * Loads the interstitial of adId and shows it once loaded, unless the freeze time since the
     * last one (of its kind) has not passed. The item is dropped when it closes or fails.
     */
    private void showInterstitial(Context context, final int adId, final boolean unlock) {
        boolean freezeOver = unlock ? AdsFrequencyUtils.isUnlockFreezeTimeOver(lastUnlockShownTime)
                : AdsFrequencyUtils.isFreezeTimeOver(lastInnerShownTime);
        if (context == null || !freezeOver) {
            return;
        }
        FullScreenAds.getInstance().showWithListener(context, adId, new AdsItem.AdsListener() {
            @Override
            public void onLoaded() {
                FullScreenAds.getInstance().display(adId);
            }

            @Override
            public void onShown() {
                if (unlock) {
                    lastUnlockShownTime = System.currentTimeMillis();
                } else {
                    lastInnerShownTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onClosed() {
                FullScreenAds.getInstance().discard(adId);
                PlayManager.onAdClosed();
            }

            @Override
            public void onError() {
                FullScreenAds.getInstance().discard(adId);
            }
        });
    }

    private static class InstanceHolder {
        private static final AdsManager INSTANCE = new AdsManager();
    }
}
