/*
 * Builds the time-of-day home notification. customizeViews fills the shared layout with a greeting
 * chosen by the current hour, and getContentIntent opens MainActivity with a label for the same
 * hour band. The two methods each read the clock themselves, so calls made on either side of an
 * hour boundary can produce a greeting and a label from different bands.
 */
package online.melviza.music.player.local.player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.GregorianCalendar;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.notification.DefaultNotificationConfig;
import online.melviza.music.player.local.player.mainpage.MainActivity;

public class HomeNotification extends DefaultNotificationConfig {

    public HomeNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only hour 18 passes this test (17 < h < 19), so only then is the main tab forced to
        // index 0. At any other hour MainActivity gets no tab extra.
        if (hourOfDay > 17 && hourOfDay < 19) {
            intent.putExtra("main_tab_key", 0);
        }
        // The label uses the same hour cut-offs as getGreetingRes: for example, hour 14 gives
        // "15点" and hour 22 gives "21点".
        intent.putExtra("come_from_notification", getTimeLabel(hourOfDay));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with request code 2 and the same
        // target, so the extras always match the latest build.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }


    @Override
    public void customizeViews(RemoteViews remoteViews) {
        remoteViews.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        remoteViews.setTextViewText(R.id.common_notify_title_txt, context.getString(getGreetingRes()));
        remoteViews.setTextViewText(R.id.common_notify_open_txt, context.getString(R.string.common_open));
    }

    /**
     * Hours 0–10, 11–12, 13–17, 18–20 and 21–23 each map to one greeting string. For example,
     * 19:30 reads hour 19 and returns notification_three.
     */
    private int getGreetingRes() {
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(System.currentTimeMillis());
        if (hourOfDay <= 10) {
            return R.string.notification_one;
        } else if (hourOfDay < 13) {
            return R.string.notification_two;
        } else if (hourOfDay <= 17) {
            return R.string.notification_four;
        } else if (hourOfDay <= 20) {
            return R.string.notification_three;
        } else {
            return R.string.notification_six;
        }
    }

    private String getTimeLabel(int hourOfDay) {
        if (hourOfDay <= 10) {
            return "8点";
        } else if (hourOfDay < 13) {
            return "11点";
        } else if (hourOfDay <= 17) {
            return "15点";
        } else if (hourOfDay <= 20) {
            return "18点";
        } else {
            return "21点";
        }
    }

}
