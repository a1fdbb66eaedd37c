package online.melviza.music.player.local.player.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.service.AlarmJobService;

public class AlarmJobScheduler {
    public static void schedule(Context context, long time) {
        JobScheduler scheduler = (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        cancelAlarm(scheduler);
        JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(IxreVanApplication.initEventBus().getApplicationContext(), AlarmJobService.class));
        builder.setMinimumLatency(time - System.currentTimeMillis());
        builder.setOverrideDeadline(time - System.currentTimeMillis() + 1000);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING);
        }
        if(scheduler != null) {
            scheduler.schedule(builder.build());
        }
    }

    public static void cancelAlarm(JobScheduler jobScheduler) {
        jobScheduler.cancel(2);
    }
}
