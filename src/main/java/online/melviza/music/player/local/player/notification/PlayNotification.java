/*
 * Builds the play reminder notification that opens PlayActivity. Whether a Music was supplied
 * decides both the title text and the extra_has_listen_today flag, so the two always describe the
 * same case.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.play.PlayActivity;

public class PlayNotification extends DefaultNotificationConfig {

    /**
     * May be null, which selects the generic title and marks the tap as having no track.
     */
    private Music music;

    public PlayNotification(Context context, Music music) {
        super(context);
        this.music = music;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, PlayActivity.class);
        // The source label is fixed here, while HomeNotification derives it from the hour.
        intent.putExtra("come_from_notification", "11点");
        // True exactly when no Music was given, which is the same case that picks
        // notification_five as the title.
        intent.putExtra("extra_has_listen_today", music == null);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 keeps this pending intent apart from the home notification's code 2.
        // FLAG_CANCEL_CURRENT swaps in the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }


    @Override
    public void customizeViews(RemoteViews remoteViews) {
        remoteViews.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        remoteViews.setTextViewText(R.id.common_notify_title_txt, getTitleText());
        remoteViews.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.common_open));
    }

    private String getTitleText() {
        if (music == null) {
            return context.getString(R.string.notification_five);
        } else {
            // With a track, its title fills the format argument of notification_two. For example,
            // a Music titled "Song" yields that string formatted with "Song".
            return context.getString(R.string.notification_two, music.getTitle());
        }
    }
}
