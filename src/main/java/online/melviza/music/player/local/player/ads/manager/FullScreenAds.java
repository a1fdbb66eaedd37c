/*
 * Manages interstitial ads through the shared AdsCache. show attaches a listener which, when the
 * ad closes, discards the ad and tells PlayManager. showWithListener fetches or creates the
 * InterstitialAd and starts it if it is enabled or past its freeze time. display shows an item
 * that is already cached once isReady is true and reports it to PlayManager. discard removes the
 * item, clears its listener and releases it.
 */
package online.melviza.music.player.local.player.ads.manager;

import android.content.Context;

import online.melviza.music.player.local.player.ads.AdsFrequencyUtils;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.impl.InterstitialAd;
import online.melviza.music.player.local.player.play.PlayManager;

public class FullScreenAds {
    public static FullScreenAds getInstance() {
        return InstanceHolder.INSTANCE;
    }
    public void show(Context context, final int id) {
        showWithListener(context, id, new AdsItem.AdsListener() {
            @Override
            public void onClosed() {
                super.onClosed();
                // Discarding on close means the next show for this id creates a new InterstitialAd
                // instead of reusing the spent one.
                discard(id);
                PlayManager.onAdClosed();
            }
        });
    }

    public boolean showWithListener(Context context, int id, AdsItem.AdsListener listener) {
        final InterstitialAd instance =  (InterstitialAd) AdsCache.getInstance().getOrCreate(context,InterstitialAd.class,id);
       // Returns false when creation failed, or when the ad is disabled and still inside its
       // freeze time.
       if(instance!=null&& (instance.enabled ||AdsFrequencyUtils.isFreezeTimeOver(instance.getTimestamp()))){
            instance.setListener(listener);
            instance.show(context);
            return true;
        }
        return false;
    }


    /**
     * 显示广告。
     */
    public void display(int adId) {
        // getItem never creates, so display does nothing unless show was called earlier for this
        // id and the ad has finished loading.
        AdsItem adsItem = AdsCache.getInstance().getItem(adId);
        if (adsItem!=null&&adsItem.isReady()){
            adsItem.display();
            PlayManager.onAdShown();
        }

    }

    /**
     * 丢弃广告。
     */
    public boolean discard(int adId) {
        AdsItem adsItem = AdsCache.getInstance().removeById(adId);
        if(adsItem!=null){
            adsItem.setListener(null);
            adsItem.release();
            return true;
        }
        return false;
    }
    private static class InstanceHolder {
        private static FullScreenAds INSTANCE = new FullScreenAds();
    }
}
