/*
 * Gives static access to the app-wide Context. Both methods go through the object returned by
 * IxreVanApplication.initEventBus(), and getContext takes that object's application context.
 */
package online.melviza.music.player.local.player.util;

import android.content.Context;

import online.melviza.music.player.local.player.application.IxreVanApplication;

public class AppContext {

    /**
     * Returns the application context rather than the application object, so holders outlive no
     * activity.
     */
    public static Context getContext(){
        return getApplication().getApplicationContext();
    }

    public static IxreVanApplication getApplication(){
        return IxreVanApplication.initEventBus();
    }
}
