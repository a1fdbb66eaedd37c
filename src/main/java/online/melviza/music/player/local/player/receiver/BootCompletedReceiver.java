/*
 * Starts PlayService after the device boots. From API 24 on the service is started with an empty
 * action, and on older versions with the protect-service action. Other broadcasts are ignored.
 */
package online.melviza.music.player.local.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import free.music.offline.logging.Logger;
import online.melviza.music.player.local.player.service.PlayService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals treats a null action as a plain mismatch.
        if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PlayService.startWithAction(context, "");
            } else {
                PlayService.startWithAction(context, "online.melviza.music.player.local.player.ACTION_PROTECT_SERVICE");
            }
            Logger.debug(BootCompletedReceiver.class.getSimpleName(), "boot completed");
        }
    }
}
