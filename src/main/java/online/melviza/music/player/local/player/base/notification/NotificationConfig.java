/*
 * Everything NotificationBuilder reads to build one notification: layouts, icon, flags, the two
 * pending intents and a hook that fills the RemoteViews.
 */
package online.melviza.music.player.local.player.base.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public interface NotificationConfig {

  int getSmallIconRes();

  Context getContext();

  int getContentLayoutId();

  int getBigContentLayoutId();

  int getDefaults();

  boolean isOngoing();

  boolean isAutoCancel();

  boolean isShowWhen();

  /**
   * Called once each for the collapsed and expanded views.
   */
  void customizeViews(RemoteViews views);

  PendingIntent getContentIntent(Context context); // required

  PendingIntent getDeleteIntent(Context context);

  boolean isFullScreen();

}
