package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.After;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
    private ServiceController<DataService> controller;

    @After
    public void stop() {
        controller.destroy();
    }

    private DataService service(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(5000);
        controller = Robolectric.buildService(DataService.class).create();
        return controller.get();
    }

    @Test
    public void dayChangeMovesTotalsToMonthDataAndRestartsToday() throws Exception {
        Date day1 = new GregorianCalendar(2024, 0, 31, 23, 59, 59).getTime();
        Date day2 = new GregorianCalendar(2024, 1, 1, 0, 0, 0).getTime();
        SharedPreferences today = app.getSharedPreferences("todaydata", 0);
        today.edit().putString("DATE", sdf.format(day1)).putLong("WIFI_DATA", 700).putLong("MOBILE_DATA", 300).commit();
        DataService service = service(ConnectivityManager.TYPE_MOBILE);

        // Same day: the second's bytes add to the day's mobile total, nothing is archived.
        ShadowTrafficStats.setTotalRxBytes(5040);
        ShadowTrafficStats.setTotalTxBytes(5010);
        service.tick(day1);
        assertEquals(350, today.getLong("MOBILE_DATA", -1));
        assertFalse(app.getSharedPreferences("monthdata", 0).contains(sdf.format(day1)));

        // Next day: the finished day lands in "monthdata" under its date, today starts from this second.
        ShadowTrafficStats.setTotalRxBytes(5140);
        service.tick(day2);
        JSONObject archived = new JSONObject(app.getSharedPreferences("monthdata", 0).getString(sdf.format(day1), null));
        assertEquals(700, archived.getLong("WIFI_DATA"));
        assertEquals(350, archived.getLong("MOBILE_DATA"));
        assertEquals(sdf.format(day2), today.getString("DATE", null));
        assertEquals(0, today.getLong("WIFI_DATA", -1));
        assertEquals(100, today.getLong("MOBILE_DATA", -1));
    }

    @Test
    public void notificationShowsSpeedWhileSettingOnAndGoesWhileOff() {
        DataService service = service(ConnectivityManager.TYPE_WIFI);
        controller.withIntent(new Intent(DataService.STARTFOREGROUND_ACTION)).startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Date now = new Date();

        ShadowTrafficStats.setTotalRxBytes(5000 + 2048);
        service.tick(now);
        assertTrue(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID).extras
                .getString("android.title").contains("2 KB/s"));

        Utils.EnableNotification(app, Constant.NOTIFICATION, false);
        service.tick(now);
        assertNull(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID));

        Utils.EnableNotification(app, Constant.NOTIFICATION, true);
        service.tick(now);
        assertNotNull(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID));
    }
}
