/*
 * Turns a PushMessage into a notification using the firebase content and big-content layouts. The
 * title goes in the name slot and the content in the artist slot. A tap launches the activity
 * Intent that the caller passed in, not a broadcast.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.firebase.push.PushMessage;

public class FirebaseNotification extends DefaultNotificationConfig {
    private PushMessage message;
    private Intent intent;

    public FirebaseNotification(Context context, PushMessage message, Intent intent) {
        super(context);
        this.message = message;
        this.intent = intent;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        // Request code 9 with FLAG_CANCEL_CURRENT means the intent from the newest push replaces
        // any earlier one under this code.
        return PendingIntent.getActivity(
                context, 9, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews views) {
        // With a null message the layout text stays as inflated. Null title or content become
        // empty strings, so setTextViewText never receives null.
        if (message != null) {
            views.setTextViewText(R.id.play_notify_name,
                    message.getTitle() == null ? "" : message.getTitle());
            views.setTextViewText(R.id.play_notify_arts, message.getContent() == null ? "" : message.getContent());
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.notification_firebase_contentview;
    }

    @Override
    public int getBigContentLayoutId() {
        return R.layout.notification_firebase_big_contentview;
    }
}
