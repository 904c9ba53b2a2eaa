/*
 * Robolectric tests for NetworkReportFragment, the data-usage report. Each stored day is a JSON
 * string of byte counts under a "MMM dd, yyyy" key in the "monthdata" preferences, and today's
 * counts come from the "todaydata" preferences. The tests seed those preferences and the
 * ShadowTrafficStats counters, host the fragment, and then read its TextViews, chart and
 * RecyclerView. The first test follows the whole path: MainActivity asks for DataService, the test
 * starts the service from that intent, raises the counters, and advances the looper one second so
 * the speeds reach the text, the chart and the notification. stop() tears down whatever
 * controllers a test assigned.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataInfo;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataService;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkReportFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wildcard type so it can hold either a MainActivity or a plain FragmentActivity controller;
     * it is assigned only so that stop() can tear the activity down.
     */
    private ActivityController<?> activity;
    /**
     * Only the first test assigns this; in the other tests it stays null.
     */
    private ServiceController<DataService> service;

    @After
    public void stop() {
        // Null checks are needed because the formatting and pruning tests assign no controller.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Builds a key in the same shape as the stored days: today's date moved back by days,
     * formatted in the default locale. For example, daysBack(1) gives yesterday as "MMM dd, yyyy".
     */
    private static String daysBack(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
    }

    private SharedPreferences month() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("monthdata", 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the fragment's one-second posts until the speed text reads as expected. */
    private static void waitForText(View root, int id, String expected) throws InterruptedException {
        // At most 40 rounds of a 100 ms sleep plus a looper drain, so about four seconds. The loop
        // then returns silently, and the caller's assertEquals reports any mismatch.
        for (int i = 0; i < 40 && !expected.equals(text(root, id)); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void reportTabShowsServiceTrafficAndStoredDays() throws Exception {
        // Yesterday gets 1048576 bytes of Wi-Fi (1 MB) and 2097152 bytes of mobile data (2 MB),
        // committed before the fragment reads the preferences.
        month().edit().putString(daysBack(1), "{\"WIFI_DATA\":\"1048576\",\"MOBILE_DATA\":\"2097152\"}").commit();
        Start.host();
        // Both counters start at 1000, which gives a baseline; only the increase set later should
        // show up as speed.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main;
        Intent started = shadowOf(app).getNextStartedService();
        // Skips other service starts that were queued earlier, until it reaches the
        // foreground-start intent that the tab sent.
        while (!DataService.STARTFOREGROUND_ACTION.equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        // The system's part: run the service the tab asked for, then feed one second of traffic.
        service = Robolectric.buildService(DataService.class, started).create().startCommand(0, 1);
        // Receive rises by 300 * 1024 = 307200 bytes and transmit by 2048 bytes. Over one second
        // that is expected to read as 300 KB/s down and 2 KB/s up.
        ShadowTrafficStats.setTotalRxBytes(1000 + 300 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1000 + 2048);
        // Moves the paused looper's clock forward one second, so work scheduled a second ahead
        // runs.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The first fragment in the manager is taken to be the report tab.
        View root = main.get().getSupportFragmentManager().getFragments().get(0).getView();
        waitForText(root, R.id.text_download, "300 KB/s");
        assertEquals("300 KB/s", text(root, R.id.text_download));
        assertEquals("2 KB/s", text(root, R.id.text_upload));
        List<ILineDataSet> sets = ((LineChart) root.findViewById(R.id.lineChart)).getData().getDataSets();
        // Set index 1 holds download speeds; its last entry is the newest sample and must be 300.
        ILineDataSet download = sets.get(1);
        assertEquals(300f, download.getEntryForIndex(download.getEntryCount() - 1).getY(), 0.01f);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download 300 KB/s, Upload 2 KB/s",
                shadowOf(shadowOf(nm).getNotification(DataService.NOTIFICATION_ID)).getContentTitle());

        // Today's Wi-Fi bytes (0.29 MB) join the stored day in the totals and the list.
        waitForText(root, R.id.id_total, "3.29 MB");
        // Today adds 307200 + 2048 = 309248 bytes, which is 0.29 MB, to Wi-Fi only. So Wi-Fi is 1
        // + 0.29 = 1.29 MB, mobile stays 2 MB, and the total is 3.29 MB.
        assertEquals(Arrays.asList("1.29 MB", "2 MB", "3.29 MB"), Arrays.asList(
                text(root, R.id.id_wifi), text(root, R.id.id_mobile), text(root, R.id.id_total)));
        RecyclerView list = (RecyclerView) root.findViewById(R.id.cardList);
        // Adapter position 0 is today, so position 1 is yesterday. Its row shows only the stored
        // values, 1 + 2 = 3 MB, with nothing added for today.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList(daysBack(1), "1 MB", "2 MB", "3 MB"), Arrays.asList(text(row, R.id.id_date),
                text(row, R.id.id_wifi), text(row, R.id.mobile), text(row, R.id.total)));
    }

    @Test
    public void dataFormateSwitchesToGigabytesFrom1024Megabytes() {
        // 1023.99 stays in MB, 1024 MB becomes 1 GB, and 1536 / 1024 gives 1.5 GB.
        assertEquals(Arrays.asList("1023.99 MB", "1 GB", "1.5 GB"),
                new NetworkReportFragment().dataFormate(1023.99, 1024.0, 1536.0));
    }

    @Test
    public void createListReadsTwentyNineStoredDaysIntoRowsAndTotals() {
        // 536870912 bytes is 512 MB, 1048576 is 1 MB and 1073741824 is 1 GB. The days at 29 and 30
        // back sit on either side of the list's edge.
        month().edit().putString(daysBack(1), "{\"WIFI_DATA\":\"536870912\",\"MOBILE_DATA\":\"1048576\"}")
                .putString(daysBack(29), "{\"WIFI_DATA\":\"536870912\",\"MOBILE_DATA\":\"0\"}")
                .putString(daysBack(30), "{\"WIFI_DATA\":\"1073741824\",\"MOBILE_DATA\":\"0\"}").commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host;
        // Built with the host activity passed in, unlike the no-argument construction in the
        // recreation test.
        NetworkReportFragment fragment = new NetworkReportFragment(host.get());
        // commitNow creates the view synchronously, so monthData and the text views are filled
        // before the assertions run.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<DataInfo> rows = fragment.monthData;
        // 30 rows: today plus days 1 through 29.
        assertEquals(30, rows.size());
        assertEquals("Today", rows.get(0).date);
        assertEquals(Arrays.asList(daysBack(1), "512 MB", "1 MB", "513 MB"), Arrays.asList(rows.get(1).date,
                rows.get(1).wifi, rows.get(1).mobile, rows.get(1).total));
        // A day with nothing stored still gets a row, totalling 0 MB.
        assertEquals(Arrays.asList(daysBack(2), "0 MB"), Arrays.asList(rows.get(2).date, rows.get(2).total));
        assertEquals(Arrays.asList(daysBack(29), "512 MB"), Arrays.asList(rows.get(29).date, rows.get(29).wifi));
        // The day 30 back is outside the list and outside the totals.
        View root = fragment.getView();
        // Wi-Fi is 512 + 512 = 1024 MB, shown as 1 GB, and mobile is 1 MB. The total, 1025 MB,
        // still shows as 1 GB. Counting the day at 30 back would have added another 1 GB.
        assertEquals(Arrays.asList("1 GB", "1 MB", "1 GB"), Arrays.asList(
                text(root, R.id.id_wifi), text(root, R.id.id_mobile), text(root, R.id.id_total)));
    }

    /** A fragment the system recreates takes its host, and a view created again counts today in full. */
    @Test
    public void recreatedFragmentShowsTodayOnEveryView() {
        // Today's Wi-Fi count is 1048576 bytes, which is 1 MB.
        app.getSharedPreferences("todaydata", 0).edit().putLong("WIFI_DATA", 1048576).commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host;
        // No-argument constructor, the way the system rebuilds a fragment.
        NetworkReportFragment fragment = new NetworkReportFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("1 MB", text(fragment.getView(), R.id.id_wifi));
        // Detaching destroys the view and attaching creates it again, so the second read checks
        // that the rebuilt view still shows today's 1 MB.
        host.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals("1 MB", text(fragment.getView(), R.id.id_wifi));
    }

    @Test
    public void clearExtraDataKeeps38DaysBackAndDrops39AndOlder() {
        // The days at 38 and 39 back sit on either side of the cutoff, and 999 checks a far older
        // key. The values are empty JSON because only the keys matter.
        month().edit().putString(daysBack(38), "{}").putString(daysBack(39), "{}").putString(daysBack(999), "{}").commit();
        // The activity is only built, not set up. clearExtraData is called directly and no view is
        // created.
        new NetworkReportFragment(Robolectric.buildActivity(FragmentActivity.class).get()).clearExtraData();
        assertTrue(month().contains(daysBack(38)));
        assertFalse(month().contains(daysBack(39)));
        assertFalse(month().contains(daysBack(999)));
    }
}
