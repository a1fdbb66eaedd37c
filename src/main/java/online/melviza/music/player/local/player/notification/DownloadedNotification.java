/*
 * Builds the notification shown when a batch of downloads finishes, from a DownloadedStatus
 * snapshot. The status's enterPage goes into a FRAGMENT_BUNDLE on the NOTIFICATION_CLICK broadcast
 * and picks the request code. It also picks music wording (0) or video wording (any other value).
 * The success and failure counts choose one of three icon and text pairs.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.RemoteViews;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.data.DownloadedStatus;

public class DownloadedNotification extends DefaultNotificationConfig {

    private DownloadedStatus status;

    public DownloadedNotification(Context context, DownloadedStatus status) {
        super(context);
        this.status = status;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent("online.melviza.music.player.local.player.NOTIFICATION_CLICK");
        intent.putExtra("extra", "downloaded");
        Bundle bundle = new Bundle();
        bundle.putInt("extra_download_enter_page", status.enterPage);
        intent.putExtra("FRAGMENT_BUNDLE", bundle);
        // Each enterPage gets its own request code, so finished-download notifications for
        // different pages keep their own bundles instead of replacing one another.
        return PendingIntent.getBroadcast(
                context, getRequestCode(status.enterPage), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void customizeViews(RemoteViews views) {
        CharSequence content;
        // Only enterPage 0 counts as music; 1, 2 or any other value selects the video strings.
        boolean isVideo = status.enterPage != 0;
        int imgRes;
        // Any batch with no failures takes this branch, including success 0 and failed 0, which
        // shows the completed icon with a count of 0. For example, success 3 and failed 0 formats
        // the "one" string with 3.
        if (status.failedCount == 0) {
            imgRes = R.mipmap.icon_notification_downloaded_completed;
            content = context.getString(
                    isVideo ? R.string.notification_downloaded_video_one : R.string.notification_downloaded_one, status.successCount);
        } else if (status.successCount == 0) {
            imgRes = R.mipmap.icon_notification_downloaded_error;
            // Both failure cases pass the formatted text through Html.fromHtml, so markup inside
            // those string resources is rendered; the all-success text is used as plain text.
            content = Html.fromHtml(context.getString(
                    isVideo ? R.string.notification_downloaded_video_three : R.string.notification_downloaded_three, status.failedCount));
        } else {
            // Mixed result: for example, success 3 and failed 1 shows the info icon, and the
            // string is formatted with both counts in that order.
            imgRes = R.mipmap.icon_notification_downloaded_info;
            content = Html.fromHtml(context.getString(
                    isVideo ? R.string.notification_downloaded_video_two : R.string.notification_downloaded_two, status.successCount, status.failedCount));
        }
        views.setInt(R.id.common_notify_img, "setBackgroundResource", imgRes);
        views.setTextViewText(R.id.common_notify_title_txt, content);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.liked_notify_layout;
    }

    @Override
    public int getBigContentLayoutId() {
        return R.layout.liked_notify_layout;
    }

    /**
     * Maps 0 to 5, 1 to 18 and any other page to 20. These codes differ from the 6/19/21 used by
     * DownloadingNotification, so both notifications can hold live intents for the same page.
     */
    private int getRequestCode(int page) {
        switch (page) {
            case 0:
                return 5;
            case 1:
                return 18;
            default:
                return 20;
        }
    }
}
