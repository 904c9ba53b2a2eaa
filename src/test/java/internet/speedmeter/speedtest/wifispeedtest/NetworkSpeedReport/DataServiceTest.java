/*
 * Checks, under Robolectric, how DataService's per-second tick splits traffic counter growth by
 * the active network and rolls the day over. The stored totals in "todaydata" are seeded and the
 * traffic counters are fixed before the service is created. Each tick is then given a chosen Date,
 * so the day change is driven by the test rather than the clock. The asserted numbers are
 * differences between the combined receive and transmit counters at successive ticks.
 */
package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @Test
    public void dayChangeMovesTotalsToMonthDataAndRestartsToday() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service's date keys must match this format, since the archive in "monthdata" is
        // looked up by sdf.format of the finished day.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        // GregorianCalendar months are zero-based, so these are the last second of 31 January and
        // the first second of 1 February.
        Date day1 = new GregorianCalendar(2024, 0, 31, 23, 59, 59).getTime();
        Date day2 = new GregorianCalendar(2024, 1, 1, 0, 0, 0).getTime();
        SharedPreferences today = app.getSharedPreferences("todaydata", 0);
        SharedPreferences month = app.getSharedPreferences("monthdata", 0);
        today.edit().putString("DATE", sdf.format(day1)).putLong("WIFI_DATA", 700).putLong("MOBILE_DATA", 300).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active, so each tick's bytes should go to MOBILE_DATA and
        // leave WIFI_DATA untouched.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // These counters are set before create, giving a combined baseline of 10000.
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(5000);
        ServiceController<DataService> controller = Robolectric.buildService(DataService.class).create();
        DataService service = controller.get();

        // Same day: the second's bytes add to the day's mobile total and nothing is archived.
        ShadowTrafficStats.setTotalRxBytes(5040);
        ShadowTrafficStats.setTotalTxBytes(5010);
        // The counters now total 5040 + 5010 = 10050, so the delta is 50 and the mobile total goes
        // from 300 to 350.
        service.tick(day1);
        assertEquals(350, today.getLong("MOBILE_DATA", -1));
        assertFalse(month.contains(sdf.format(day1)));

        // Next day: the finished day lands in "monthdata" under its date; today starts from this second.
        ShadowTrafficStats.setTotalRxBytes(5140);
        // The counters now total 10150, so the delta is 100. It starts the new day's mobile total,
        // while the old day's 700 and 350 are archived.
        service.tick(day2);
        JSONObject archived = new JSONObject(month.getString(sdf.format(day1), null));
        assertEquals(700, archived.getLong("WIFI_DATA"));
        assertEquals(350, archived.getLong("MOBILE_DATA"));
        assertEquals(sdf.format(day2), today.getString("DATE", null));
        assertEquals(0, today.getLong("WIFI_DATA", -1));
        assertEquals(100, today.getLong("MOBILE_DATA", -1));
        controller.destroy();
    }
}
