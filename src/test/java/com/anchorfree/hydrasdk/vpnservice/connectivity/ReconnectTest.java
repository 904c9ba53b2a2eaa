/*
 * Runs the SDK's dropped-network recovery from start to finish under Robolectric. It logs in,
 * starts the VPN, takes the network away and brings it back, and checks the notifications and
 * scheduled jobs after each step. The fields share the application's own system services, so
 * anything the SDK posts or schedules shows up here. setOnline both changes the active network and
 * sends the connectivity broadcast, then drains the main looper, so each assertion that follows it
 * sees the broadcast already handled.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    @Test
    public void droppedNetworkThenJobServiceReconnects() {
        // Another job of the app, which the reconnect must leave alone.
        jobs.schedule(new JobInfo.Builder(7, new ComponentName(app, StartVpnJobService.class))
                .setMinimumLatency(60000).build());
        // The callbacks are left empty because the test never reads the login result; it depends
        // on the later VPN start succeeding instead.
        HydraSdk.login(AuthMethod.anonymous(), new ApiCallback<User>() {
            @Override
            public void success(ApiRequest request, User user) {
            }

            @Override
            public void failure(ApiException e) {
            }
        });
        HydraSdk.startVPN("gb", Callback.EMPTY);
        // Draining the main looper lets the start finish its posted work before isVpnStarted is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(HydraSdk.isVpnStarted());

        // Going offline must stop the VPN, remove the connected notification (id 1), post the
        // no-network notification (id 2) and leave reconnect job 1 pending.
        setOnline(false);
        assertFalse(HydraSdk.isVpnStarted());
        assertNull(notifications.getNotification(1));
        assertNotNull(notifications.getNotification(2));
        assertNotNull(jobs.getPendingJob(1));

        setOnline(true);
        // Restoring the network alone is not enough here: the test builds the job service and
        // calls onStartJob by hand, with null parameters, rather than waiting for the scheduler.
        Robolectric.buildService(StartVpnJobService.class).create().get().onStartJob(null);
        ShadowLooper.idleMainLooper();
        assertTrue(HydraSdk.isVpnStarted());
        assertNotNull(notifications.getNotification(1));
        assertNull(notifications.getNotification(2));
        // Job 1 must be cancelled while job 7, which targets the same service class, survives, so
        // the cancellation has to go by job id and not by component.
        assertNull(jobs.getPendingJob(1));
        assertNotNull(jobs.getPendingJob(7));
    }

    private void setOnline(boolean online) {
        // A null active network info is how this helper means offline.
        connectivity.setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Draining here makes the broadcast receivers run before setOnline returns.
        ShadowLooper.idleMainLooper();
    }
}
