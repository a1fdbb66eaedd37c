// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (an analytics service, not rebuilt):
// it reports nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
