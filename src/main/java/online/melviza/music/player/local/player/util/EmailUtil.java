package online.melviza.music.player.local.player.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import free.music.offline.logging.Logger;

/**
 * Opens the user's mail app on a new message.
 */
public class EmailUtil {

    /**
     * The context may be the application context, so the mail app starts in a new task.
     */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("EmailUtil", "no mail app: " + e);
        }
    }
}
