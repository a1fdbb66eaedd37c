package online.melviza.music.player.local.player.host;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The JobScheduler keeps Robolectric's list of pending jobs and tells the {@link Device} when each was
 * scheduled and what work was enqueued (JobIntentService), so that the device can run them.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Override
    @Implementation
    public int schedule(JobInfo job) {
        int result = super.schedule(job);
        if (result == JobScheduler.RESULT_SUCCESS) {
            Device.get().jobScheduled(job, null);
        }
        return result;
    }

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        int result = super.schedule(job);
        if (result == JobScheduler.RESULT_SUCCESS) {
            Device.get().jobScheduled(job, work);
        }
        return result;
    }

    @Override
    @Implementation
    public void cancel(int jobId) {
        super.cancel(jobId);
        Device.get().jobCancelled(jobId);
    }

    @Override
    @Implementation
    public void cancelAll() {
        for (JobInfo job : getAllPendingJobs()) {
            Device.get().jobCancelled(job.getId());
        }
        super.cancelAll();
    }
}
