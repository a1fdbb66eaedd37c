/*
 * Turns a NotificationConfig into a posted notification. show creates the channel on Android O and
 * above. buildNotification then inflates collapsed and expanded RemoteViews from the config
 * layouts and lets the config fill each one. The result is posted under the caller's id, and
 * cancel removes it by that same id.
 */
package online.melviza.music.player.local.player.base.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;

public class NotificationBuilder {

  private NotificationConfig config;

  /**
   * Package-private, so code outside this package gets builders from NotificationBuilderFactory.
   */
  NotificationBuilder(NotificationConfig config) {
    this.config = config;
  }

  private Notification buildNotification() {
    RemoteViews remoteViews = new RemoteViews(config.getContext().getPackageName(),
        config.getContentLayoutId());
    RemoteViews expandedRemoteViews = new RemoteViews(config.getContext().getPackageName(),
        config.getBigContentLayoutId());
    // customizeViews is called once for each of the two view trees.
    config.customizeViews(remoteViews);
    config.customizeViews(expandedRemoteViews);
    PendingIntent contentIntent = config.getContentIntent(config.getContext());
    PendingIntent deleteIntent = config.getDeleteIntent(config.getContext());
    // The channel id set here must match the one createChannel registers, or on O and above the
    // notification is posted to a channel that does not exist.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(config.getContext())
        .setSmallIcon(config.getSmallIconRes())
        .setContentIntent(contentIntent)
        .setCustomBigContentView(expandedRemoteViews)
        .setCustomContentView(remoteViews)
        .setAutoCancel(config.isAutoCancel())
        .setChannelId("online.offline.music.player.free.music.MUSIC_CHANNEL_ID")
        .setOngoing(config.isOngoing())
        .setDefaults(config.getDefaults())
        .setShowWhen(config.isShowWhen());
    if (config.isFullScreen()) {
      builder.setFullScreenIntent(null, true);
    }
    // Only set when the config supplies one.
    if (deleteIntent != null) {
      builder.setDeleteIntent(deleteIntent);
    }
    return builder.build();
  }

  public void show(int id) {
    // 获取NotificationManager系统服务
    NotificationManager notificationManager = (NotificationManager) config.getContext()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from O. Creating an existing channel again only updates its name and
    // description, so repeating this on every show still leaves one channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel(notificationManager);
    }
    // Notifying with an id that is already shown replaces that notification.
    notificationManager.notify(id, buildNotification());
  }

  public void cancel(int id) {
    ((NotificationManager) config.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
        .cancel(id);
  }

  protected void createChannel(NotificationManager notificationManager) {
    // Low importance posts without sound, and setShowBadge(false) keeps it off launcher badges.
    NotificationChannel notificationChannel = new NotificationChannel(
        "online.offline.music.player.free.music.MUSIC_CHANNEL_ID",
        config.getContext().getString(R.string.notification_channel),
        NotificationManager.IMPORTANCE_LOW);
    notificationChannel.setDescription(
        config.getContext().getString(R.string.notification_channel_description));
    notificationChannel.setShowBadge(false);
    notificationManager.createNotificationChannel(notificationChannel);
  }

}
