/*
 * Builds the progress notification for downloads still running, from a DownloadingStatus snapshot.
 * It reports itself as ongoing and not auto-cancelled, with no default flags. A tap broadcasts
 * NOTIFICATION_CLICK tagged "downloading", carrying enterPage in a FRAGMENT_BUNDLE. The title
 * shows current and total counts in music or video wording chosen by enterPage, and the second
 * line shows status.detail.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.data.DownloadingStatus;

public class DownloadingNotification extends DefaultNotificationConfig {

    private DownloadingStatus status;

    public DownloadingNotification(Context context, DownloadingStatus status) {
        super(context);
        this.status = status;
    }

    @Override
    public boolean isOngoing() {
        // Marked ongoing so the progress entry stays while downloads run.
        return true;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
        intent.putExtra("extra", "downloading");
        Bundle bundle = new Bundle();
        bundle.putInt("extra_download_enter_page", status.enterPage);
        intent.putExtra("FRAGMENT_BUNDLE", bundle);
        return PendingIntent.getBroadcast(
                context, getRequestCode(status.enterPage), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public boolean isAutoCancel() {
        return false;
    }

    @Override
    public int getDefaults() {
        // Returns 0, meaning no default flags are requested for this notification.
        return 0;
    }

    @Override
    public void customizeViews(RemoteViews views) {
        views.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.icon_notification_downloading);
        // Format arguments are passed in the order currentCount then totalCount; for example, 2
        // and 5 fill the title string's two placeholders with 2 and 5.
        views.setTextViewText(R.id.common_notify_title_txt, context.getString(getTitleRes(status.enterPage), status.currentCount, status.totalCount));
        views.setTextViewText(R.id.common_notify_content_txt, context.getString(R.string.notification_downloading_content, status.detail));
    }

    /**
     * Maps 0 to 6, 1 to 19 and anything else to 21. These codes are distinct from
     * DownloadedNotification's 5/18/20, so the two notifications for one page do not cancel each
     * other's PendingIntent.
     */
    private int getRequestCode(int page) {
        switch (page) {
            case 0:
                return 6;
            case 1:
                return 19;
            default:
                return 21;
        }
    }

    /**
     * Receives enterPage despite the parameter name: 0 selects the music title and every other
     * value the video title.
     */
    private int getTitleRes(int downloadedCount) {
        return downloadedCount == 0 ? R.string.notification_music_downloading_title : R.string.notification_video_downloading_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.liking_notify_layout;
    }

    @Override
    public int getBigContentLayoutId() {
        return R.layout.liking_notify_layout;
    }
}
