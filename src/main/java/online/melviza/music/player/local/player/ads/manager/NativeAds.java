/*
 * Manages native ads through AdsCache. showWithListener fetches or creates a NativeAd2 and starts
 * it. Once the ad isReady, bindView inflates it into a caller's container, or showActivity opens
 * AdsNativeActivity, which calls bindView itself; each path reports to PlayManager.onAdShown.
 * remove takes an enabled item out of the cache without releasing it, while discard also clears
 * its listener and releases it.
 */
package online.melviza.music.player.local.player.ads.manager;

import android.content.Context;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.ads.AdsFrequencyUtils;
import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.impl.NativeAd2;
import online.melviza.music.player.local.player.ads.view.AdsNativeActivity;
import online.melviza.music.player.local.player.play.PlayManager;

public class NativeAds {
    public static NativeAds getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean show(Context context, int id) {
        // The null listener is set on the item and replaces any listener attached earlier.
        return showWithListener(context, id, null);
    }

    /**
     * 从缓存获取或创建广告并加载。
     */
    public boolean showWithListener(Context context, int id, AdsItem.AdsListener listener) {
        final NativeAd2 instance =  (NativeAd2) AdsCache.getInstance().getOrCreate(context,NativeAd2.class,id);
        // The same gate as the other managers: the ad must be enabled, or it must be disabled with
        // its freeze time over.
        if(instance!=null&&(instance.enabled||AdsFrequencyUtils.isFreezeTimeOver(instance.getTimestamp()))){
            instance.setListener(listener);
            instance.show(context);
            return true;
        }
        return false;
    }

    /**
     * 关闭广告,可能关闭失败。
     */
    public boolean remove(int id) {
        AdsItem item = AdsCache.getInstance().getItem(id);
        // A disabled item stays cached and false is returned.
        if(item!=null&&item.enabled){
            // This only removes the item from the cache; it is neither released nor detached from
            // its listener.
            AdsCache.getInstance().removeItem(item);
            return  true;
        }else{
            return  false;
        }
    }
    public boolean bindView(int adId, int resId, ViewGroup adContainer){
        // The cast throws ClassCastException if this id was cached under another AdsItem class.
        NativeAd2 item = (NativeAd2) AdsCache.getInstance().getItem(adId);
        if(item!=null&&item.isReady()){
            item.bindView(resId,adContainer);
            PlayManager.onAdShown();
            return true;
        }
        return false;
    }
    public void showActivity(Context context, int adId){
        NativeAd2 item = (NativeAd2) AdsCache.getInstance().getItem(adId);
        if(item!=null&&item.isReady()){
            // Only the id goes into the intent, and the activity looks the item up in the cache
            // again, so it must not be discarded before the activity binds it.
            AdsNativeActivity.start(context,adId);
            PlayManager.onAdShown();
        }
    }
    public boolean discard(int adId) {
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
        private static NativeAds INSTANCE = new NativeAds();
    }
}
