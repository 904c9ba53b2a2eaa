/*
 * One Robolectric test of the Settings tab. DataService is started from its foreground-start
 * intent before MainActivity is built, and one second of looper time lets the meter's notification
 * appear. A summary row is saved, and tab 3 is selected, which must list it. Toggling the switch
 * changes the stored notification flag, and the notification disappears and comes back only after
 * a further second of looper time each way.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.Activity.PrivacyPolicyActivity;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.Constant;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataService;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.Utils;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    // The Settings tab shows a result saved while the app was open, its switch turns the data
    // meter's speed notification off and on, and its privacy row opens the policy page.
    @Test
    public void settingsTabSwitchesSpeedNotificationShowsResultsAndOpensPolicy() throws Exception {
        Start.host();
        // startCommand(0, 1) passes flags 0 and start id 1, the way the system delivers the first
        // start.
        ServiceController<DataService> meter = Robolectric.buildService(DataService.class,
                new Intent(DataService.STARTFOREGROUND_ACTION)).create().startCommand(0, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID));

        // The row is saved after the activity exists, so the tab must read the database when
        // selected rather than at startup.
        new SummaryReportDatabase(activity).addSUMMARYdata("Mar 05, 2021 14:30", "WIFI", "12.5 Mb/s", "3.1 Mb/s", "20 ms");
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Runs the work posted by the tab switch, so the list is populated before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.summaryRecycler)).getAdapter().getItemCount());

        Switch notificationSwitch = activity.findViewById(R.id.notificationSwitch);
        assertTrue(notificationSwitch.isChecked());
        // The click writes the flag at once, as the check right after it shows.
        notificationSwitch.performClick();
        assertFalse(Utils.isEnabledNotification(activity, Constant.NOTIFICATION));
        // The notification goes away only once a second of looper time has passed, not at the
        // click itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID));
        notificationSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID));

        activity.findViewById(R.id.privacyPolicyTxt).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Destroyed by hand because this class has no @After.
        meter.destroy();
    }
}
