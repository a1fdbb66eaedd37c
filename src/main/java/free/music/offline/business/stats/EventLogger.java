package free.music.offline.business.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import free.music.offline.logging.Logger;

/**
 * Counts an event as an Umeng custom event, next to the dplus tracking of AnalyticsHelper.
 */
public class EventLogger {

    /**
     * The group is the event id; key and value become its single attribute.
     */
    public static void logEvent(Context context, String group, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, group, map);
        Logger.debug("EventLogger", "group " + group + " key = " + key + " value = " + value);
    }
}
