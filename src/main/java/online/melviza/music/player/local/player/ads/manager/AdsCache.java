/*
 * Holds one process-wide map from an ad's integer resource id to its AdsItem. getOrCreate looks up
 * the id, and on a miss it builds the item by reflection from the given class, feeds it the string
 * array stored under that id, and caches it. removeItem drops an entry by value and removeById
 * drops it by key; neither releases the item.
 */
package online.melviza.music.player.local.player.ads.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import online.melviza.music.player.local.player.ads.base.AdsItem;
import online.melviza.music.player.local.player.ads.base.KeyedCache;

public class AdsCache extends KeyedCache<AdsItem, Integer> {
    private Map<Integer,AdsItem> items = new HashMap<>();

    public static AdsCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdsItem getOrCreate(Context context, Class<?> clazz, Integer adId) {
        // A hit returns the cached item whatever clazz is, so callers that cast the result rely on
        // each id always being used with one class.
        AdsItem adsItem = getItem(adId);
        if (adsItem == null && context != null && clazz != null) {
            try {
                // newInstance needs an accessible no-arg constructor; if it fails, the trace is
                // printed, null is returned and nothing is cached.
                adsItem = (AdsItem) clazz.newInstance();
                // adId doubles as a string-array resource id, so Resources.NotFoundException from
                // an id without such an array is not caught here.
                adsItem.setArgs(context.getResources().getStringArray(adId));
                adsItem.setTag("");
                items.put(adId,adsItem);

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return adsItem;
    }

    public AdsItem getItem(Integer adId) {
        if (items == null) {
            items = new HashMap<>();
        }
        return items.get(adId);
    }

    public AdsItem removeItem(AdsItem adsItem) {
        if (items == null) {
            return null;
        }
        // 按值移除，map以广告id为键
        return items.values().remove(adsItem) ? adsItem : null;
    }
    public AdsItem removeById(Integer adId) {
        if (items == null) {
            return null;
        }
        return items.remove(adId);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single cache is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static AdsCache INSTANCE = new AdsCache();
    }
}
