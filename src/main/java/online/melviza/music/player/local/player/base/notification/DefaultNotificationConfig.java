/*
 * Abstract NotificationConfig with fixed defaults for NotificationBuilder: one shared layout for
 * both sizes, the notification icon, auto-cancel, not ongoing, no timestamp, no delete intent and
 * no full-screen intent. The content intent and view customization are left to subclasses.
 */
package online.melviza.music.player.local.player.base.notification;

import android.app.PendingIntent;
import android.content.Context;

import online.offline.music.player.free.music.R;

abstract public class DefaultNotificationConfig implements NotificationConfig {

  protected Context context;

  public DefaultNotificationConfig(Context context) {
    // 防止引用Activity导致泄漏
    this.context = context.getApplicationContext();
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.common_notify_layout;
  }

  @Override
  public int getBigContentLayoutId() {
    // Same layout as getContentLayoutId, so the expanded view matches the collapsed one unless
    // customizeViews changes it.
    return R.layout.common_notify_layout;
  }

  @Override
  public PendingIntent getDeleteIntent(Context context) {
    // A null here makes NotificationBuilder skip setDeleteIntent.
    return null;
  }

  @Override
  public int getSmallIconRes() {
    return R.drawable.ic_notification;
  }

  @Override
  public boolean isAutoCancel() {
    return true;
  }

  @Override
  public boolean isOngoing() {
    return false;
  }

  @Override
  public boolean isShowWhen() {
    return false;
  }

  @Override
  public int getDefaults() {
    return 1;
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }

}
