/*
 * Robolectric tests of the VPN tab on MainActivity. Before each test, setup selects tab 1 and
 * drains the looper. A test finds a server row by the end of its country text and clicks it, then
 * checks HydraSdk.isVpnStarted, the connection panel, notification 1, and the newest entry in
 * MyApplication's history JSON. Fast servers send an unsubscribed user to PurchaseActivity and
 * connect once MyApplication is marked subscribed. The fastest-server row connects even when the
 * free list is empty, leaving the country to the SDK.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.data.Country;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.Activity.PurchaseActivity;
import internet.speedmeter.speedtest.wifispeedtest.Adapter.RegionFreeListAdapter;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test gets its own shadow of the notification
     * manager.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private MainActivity activity;

    @Before
    public void openVpnTab() throws Exception {
        Start.host();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Runs the work posted by the tab switch, such as filling the server lists, before any row
        // is looked up.
        idle();
    }

    @Test
    public void chosenFreeServerConnectsShowsItAndDisconnects() throws Exception {
        // Six countries in the stand-in's data: the first three are free.
        RecyclerView free = activity.findViewById(R.id.freeServerList);
        // Four rows: three free countries plus the fastest-server row.
        assertEquals(4, free.getAdapter().getItemCount());
        row(free, "Germany").performClick();
        idle();

        assertTrue(HydraSdk.isVpnStarted());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vpnLayoutConnect).getVisibility());
        // The country text carries a leading space.
        assertEquals(" Germany", text(R.id.txtCountry));
        assertEquals("Ip Address : 192.0.2.20", text(R.id.txtIpAddress));
        assertNotNull(((ImageView) activity.findViewById(R.id.countryFlag)).getDrawable());
        // Notification id 1 carries the connection state and must read as connected.
        assertEquals(app.getString(R.string.state_connected), shadowOf(notifications.getNotification(1)).getContentText());
        // Real sleeps around looper drains: the timer text read now must change after more than
        // one further second.
        Thread.sleep(300);
        idle();
        String shown = text(R.id.txtConnectionTimer);
        Thread.sleep(1100);
        idle();
        assertNotEquals(shown, text(R.id.txtConnectionTimer));
        // Entry 0 of the history is the connection just made, with its country code and address.
        JSONObject entry = MyApplication.getHistoryData().getJSONObject(0);
        assertEquals("de", entry.getString("countryCode"));
        assertEquals("192.0.2.20", entry.getString("ipAddress"));

        activity.findViewById(R.id.disconnectBtnLinear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(HydraSdk.isVpnStarted());
        assertNull(notifications.getNotification(1));
        assertEquals(View.GONE, activity.findViewById(R.id.vpnLayoutConnect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vpnViewPager).getVisibility());
        // The same entry 0 gets a non-zero disconnectedTime once the connection ends.
        assertNotEquals(0, MyApplication.getHistoryData().getJSONObject(0).getLong("disconnectedTime"));
    }

    @Test
    public void fastServerNeedsSubscription() {
        RecyclerView fast = activity.findViewById(R.id.fastServerList);
        // Without a subscription the row must open PurchaseActivity and leave the VPN stopped.
        row(fast, "Japan").performClick();
        idle();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HydraSdk.isVpnStarted());

        // With the flag set, the same row now connects.
        MyApplication.setSubscribed(true);
        row(fast, "Japan").performClick();
        idle();
        assertTrue(HydraSdk.isVpnStarted());
        assertEquals(" Japan", text(R.id.txtCountry));
    }

    @Test
    public void fastestRowOfEmptyListLeavesChoiceToSdk() {
        RecyclerView free = activity.findViewById(R.id.freeServerList);
        ((RegionFreeListAdapter) free.getAdapter()).setRegions(Collections.<Country>emptyList());
        idle();
        row(free, "fastest server").performClick();
        idle();
        assertTrue(HydraSdk.isVpnStarted());
        // With no region chosen, the shown country comes from the connection the SDK picked.
        assertEquals(" United States", text(R.id.txtCountry));
    }

    /**
     * Only looks at rows currently attached to the list, so a row scrolled out of view is not
     * found. A miss throws an AssertionError that names the country.
     */
    private View row(RecyclerView list, String country) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtCountryName)).getText().toString().endsWith(country)) {
                return row;
            }
        }
        throw new AssertionError(country + " not listed");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task due on the main looper; time does not advance.
        ShadowLooper.idleMainLooper();
    }
}
