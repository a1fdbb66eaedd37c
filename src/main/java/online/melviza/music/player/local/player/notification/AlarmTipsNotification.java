/*
 * Builds the alarm-tips notification on top of DefaultNotificationConfig. A tap sends the shared
 * NOTIFICATION_CLICK broadcast tagged "alarm_tips". The views show the music icon, a fixed title
 * and an "open" label.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;

public class AlarmTipsNotification extends DefaultNotificationConfig{

    public AlarmTipsNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context){
        Intent intent = new Intent("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
        intent.putExtra("extra", "alarm_tips");
        // Request code 7 keeps this PendingIntent separate from the other click notifications that
        // share the same action. FLAG_CANCEL_CURRENT drops any earlier intent under that code, so
        // the new extra is the one delivered.
        return PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews views) {
        views.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        views.setTextViewText(R.id.common_notify_title_txt, context.getString(R.string.notification_six));
        views.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.common_open));
    }
}
