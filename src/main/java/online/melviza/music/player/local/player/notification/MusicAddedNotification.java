/*
 * Builds the notification reporting how many songs were added. A tap sends NOTIFICATION_CLICK
 * tagged "audio_added", and the views show the count with an "ok" label.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;

public class MusicAddedNotification extends DefaultNotificationConfig {

    private int count;

    public MusicAddedNotification(Context context, int count) {
        super(context);
        this.count = count;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
        intent.putExtra("extra", "audio_added");
        // Unlike the other click notifications, which cancel and recreate their intent,
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent under request code 4 and only
        // rewrites its extras.
        return PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews views) {
        views.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        // The count fills the notification_music_added format, so 3 produces that string with 3
        // substituted.
        views.setTextViewText(R.id.common_notify_title_txt, context.getString(R.string.notification_music_added, count));
        views.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.ok));
    }
}
