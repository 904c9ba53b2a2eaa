/*
 * Checks how VpnConnectionManager turns VPN state changes and errors into notifications and a
 * reconnect job. Both tests build their manager from the config field, which the first test
 * changes through reflection. JUnit creates a new test instance for each test method, so the
 * second test still gets an unchanged config.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.anchorfree.hydrasdk.R;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectionManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private final NotificationConfig config = NotificationConfig.newBuilder().title("T").enableConnectionLost().build();

    @Test
    public void connectedPostsIdleCancels() throws Exception {
        VpnConnectionManager manager = new VpnConnectionManager(app, config);
        // CONNECTED must post notification 1 with the state_connected text, and IDLE must remove
        // it again.
        manager.vpnStateChanged(VPNState.CONNECTED);
        assertEquals(app.getString(R.string.state_connected),
                shadowOf(notifications.getNotification(1)).getContentText());
        manager.vpnStateChanged(VPNState.IDLE);
        assertNull(notifications.getNotification(1));

        // The stand-in's builder has no switch for it, so the flag is set on the built config.
        Field disabled = NotificationConfig.class.getDeclaredField("disabled");
        // setAccessible lets the reflective write go through whatever the field's access modifier
        // is.
        disabled.setAccessible(true);
        disabled.setBoolean(config, true);
        // The manager was built before the flag changed, so this assertion requires it to read the
        // flag on each state change and not only at construction.
        manager.vpnStateChanged(VPNState.CONNECTED);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void connectionLostPostsNoNetworkAndStartsObserver() {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        VpnConnectionManager manager = new VpnConnectionManager(app, config);
        // Error code 100 must cause no notification and schedule no job.
        manager.vpnError(new VPNException(100, "other"));
        assertEquals(0, notifications.size());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        // Code 181 must post notification 2 with the state_nonetwork text and schedule job 1,
        // which runs StartVpnJobService.
        manager.vpnError(new VPNException(181, "lost"));
        assertEquals(app.getString(R.string.state_nonetwork),
                shadowOf(notifications.getNotification(2)).getContentText());
        JobInfo job = jobs.getPendingJob(1);
        assertEquals(StartVpnJobService.class.getName(), job.getService().getClassName());
    }
}
