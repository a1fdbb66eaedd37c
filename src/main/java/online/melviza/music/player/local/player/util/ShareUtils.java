/*
 * Builds a send intent that carries plain text and starts it from the given activity through the
 * system chooser, which is titled with the app's share string.
 */
package online.melviza.music.player.local.player.util;

import android.app.Activity;
import android.content.Intent;

import online.offline.music.player.free.music.R;

/**
 * Shares plain text through the system chooser.
 */
public class ShareUtils {

    public static void share(Activity activity, String text) {
        // A null activity makes the call do nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
