package online.melviza.music.player.local.player.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import online.melviza.music.player.local.player.settings.SettingsManager;

/**
 * Applies the app's chosen language again when the lock screen is told the language changed.
 */
public class LanguageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SettingsManager.getInstance().applyLocale(context.getApplicationContext());
    }
}
