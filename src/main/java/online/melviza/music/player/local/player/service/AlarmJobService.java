package online.melviza.music.player.local.player.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * Runs the two one-shot jobs scheduled for it. Job 2 (AlarmJobScheduler) is a notification slot:
 * it hands AlarmReceiver the same broadcast NotificationAlarm sets on older versions. Job 1
 * (PreloadService) starts PlayService again.
 */
public class AlarmJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params.getJobId() == 2) {
            // AlarmReceiver is registered at run time for this action (PlayService), so only an
            // implicit broadcast reaches it.
            sendBroadcast(new Intent("online.melviza.music.player.local.player.Notification"));
        } else {
            PlayService.startWithAction(this, "");
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
