/*
 * Static wrappers around the Umeng analytics SDK. initUmeng sets the SDK up for a phone device
 * with the given app key and channel, and selects the normal scenario type. The two tracking
 * methods send a named event group with a property map through UMADplus and then log what was
 * sent. The tracking calls rely on the SDK having been set up by initUmeng first.
 */
package free.music.offline.business.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.commonsdk.UMConfigure;

import free.music.offline.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void initUmeng(Context context, String analysisKey, String channel) {
        UMConfigure.init(context, analysisKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        Logger.info("友盟 初始化");
    }

    public static void trackKeyValue(Context context, String group, String key, String value) {
        // A single-entry map turns one key and value into the property map that UMADplus.track
        // takes.
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        UMADplus.track(context, group, map);

        Logger.info("AppsFlyerTracker group " + group + " key = " + key + " value = " + value);
    }

    public static void trackValues(Context context, String group, Map<String, Object> values) {
        UMADplus.track(context, group, values);
        // The map is logged through its toString, so every property appears in the log line.
        Logger.info("AppsFlyerTracker group " + group + " values = " + values);
    }

}
