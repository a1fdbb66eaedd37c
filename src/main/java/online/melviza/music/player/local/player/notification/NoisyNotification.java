/*
 * Builds a notification about noise whose tap reopens MainActivity. The noisy flag passed in
 * decides whether it is reported as full-screen.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.mainpage.MainActivity;

public class NoisyNotification extends DefaultNotificationConfig {

    private boolean noisy;

    public NoisyNotification(Context context, boolean noisy) {
        super(context);
        this.noisy = noisy;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity if it is already on top instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews views) {
        views.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        views.setTextViewText(R.id.common_notify_title_txt, context.getString(R.string.noisy_text));
        views.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.common_open));
    }

    @Override
    public boolean isFullScreen() {
        // The constructor's flag is returned unchanged, so only callers passing true get
        // full-screen behavior.
        return noisy;
    }
}
