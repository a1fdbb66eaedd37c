/*
 * Manages banner ads through AdsCache. show fetches or creates a BannerAd for the id and starts it
 * when it is enabled or its freeze time is over, returning whether it did. close removes the item
 * from the cache, clears its listener and releases it. getItem only looks up an item and never
 * creates one.
 */
package online.melviza.music.player.local.player.ads.manager;

import android.content.Context;

import online.melviza.music.player.local.player.ads.AdsFrequencyUtils;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.impl.BannerAd;

/**
 * 接管广告的加载
 */
public class AdsController {
    public static AdsController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean show(Context context, int id, AdsItem.AdsListener listener) {
        // The cast throws ClassCastException if this id was first cached under a different AdsItem
        // class.
        final BannerAd instance =  (BannerAd) AdsCache.getInstance().getOrCreate(context,BannerAd.class,id);
        if(instance!=null&&(instance.enabled||AdsFrequencyUtils.isFreezeTimeOver(instance.getTimestamp()))){
            instance.setListener(listener);
            instance.show(context);
            return true;
        }
        // False means the item could not be created, or it is disabled and still inside its freeze
        // time.
        return false;
    }
    public boolean close(int adId) {
        // Removing the item before releasing it means a later show for the same id builds a fresh
        // BannerAd.
        AdsItem adsItem = AdsCache.getInstance().removeById(adId);
        if(adsItem!=null){
            adsItem.setListener(null);
            adsItem.release();
            return true;
        }
        return false;
    }

    public AdsItem getItem(int id) {
        return AdsCache.getInstance().getItem(id);
    }
    private static class InstanceHolder {
        private static AdsController INSTANCE = new AdsController();
    }

}
