/*
 * Runs when the reconnect job fires: it starts the VPN with an empty callback and finishes
 * straight away.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.utils.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StartVpnJobService extends JobService {

    private final Logger logger = Logger.create(StartVpnJobService.class);

    public StartVpnJobService() {
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        logger.debug("Job service triggered, so start vpn");
        // Passing false to jobFinished and returning false both mark the work done without a
        // reschedule, so each scheduling triggers one start.
        HydraSdk.startVPN(Callback.EMPTY);
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        logger.debug("Job service stoped, so start vpn");
        // Returning false asks the system not to retry the job when it is stopped early.
        return false;
    }
}
