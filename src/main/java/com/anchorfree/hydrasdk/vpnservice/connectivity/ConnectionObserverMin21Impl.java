/*
 * On Lollipop and later, waits for connectivity by scheduling a JobScheduler job with id 1, which
 * runs StartVpnJobService once any network is available.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

public class ConnectionObserverMin21Impl implements ConnectionObserver {

    private JobScheduler jobScheduler;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void start(Context context) {
        // The scheduler is fetched on the first start and then reused; a stop before any start
        // finds it null and does nothing.
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(),
                StartVpnJobService.class.getName()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresDeviceIdle(false);
        // Scheduling with an id that is already pending replaces that job, so repeated starts
        // leave only one job.
        jobScheduler.schedule(builder.build());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void stop(Context context) {
        if (jobScheduler != null) {
            // Cancels only the reconnect job (id 1), not other jobs of the app.
            jobScheduler.cancel(1);
        }

    }
}
