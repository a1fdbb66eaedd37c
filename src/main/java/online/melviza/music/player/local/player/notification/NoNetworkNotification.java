/*
 * Builds the notification shown when there is no network. Tapping it sends a broadcast whose
 * "extra" value points the receiver at liked songs or at local music. customizeViews sets the
 * icon, the no-network text and the open label.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.like.download.MusicLikeManager;

public class NoNetworkNotification extends DefaultNotificationConfig {

    /**
     * Decided once in the constructor, so a built notification keeps that choice even if the
     * download state changes later.
     */
    private final boolean likeEnabled;


    public NoNetworkNotification(Context context) {
        super(context);
        // Liked songs are offered only when downloads are enabled and the like manager reports
        // downloaded keys. Otherwise the tap leads to local music.
        likeEnabled = DataManager.isDownloadEnabled()
                && MusicLikeManager.getInstance().hasDownloadedKeys();
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
        if (likeEnabled) {
            intent.putExtra("extra", "network_Like");
        } else {
            intent.putExtra("extra", "network_local_music");
        }
        // Both branches also ask for main tab 0. Request code 7 with FLAG_CANCEL_CURRENT replaces
        // any earlier pending intent of this notification, so the receiver sees the latest extras.
        intent.putExtra("main_tab_key", 0);
        // 通过Notification启动的定向广播要用getBroadcast()而非getService()等方法
        return PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews remoteViews) {
        remoteViews.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        remoteViews.setTextViewText(R.id.common_notify_title_txt, context.getString(R.string.no_network_tips_notification));
        remoteViews.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.common_open));
    }
}
