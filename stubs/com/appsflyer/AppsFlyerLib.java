// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib (not served): attribution that sends
// nothing and reports nothing, so the conversion listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** No attribution data ever arrives, so the listener is not kept. */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionDataListener) {
        return this;
    }

    /** Nothing is tracked. */
    public void startTracking(Application application) {
    }

    /** Nothing is sent. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
