package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import internet.speedmeter.speedtest.wifispeedtest.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground data meter: every second it reads the device's traffic counters into StoredData,
 * adds the bytes to today's Wi-Fi or mobile total in "todaydata", moves a finished day into
 * "monthdata" and shows the speed in its notification while the setting allows it.
 */
public class DataService extends Service {

    public static final String STARTFOREGROUND_ACTION = "internet.speedmeter.speedtest.wifispeedtest.action.startforeground";
    public static final int NOTIFICATION_ID = 1001;

    /**
     * True while the service runs; the report tab starts it only while this is false.
     */
    public static boolean service_status = false;
    /**
     * True when the notification has to be posted again as the foreground one: while the setting
     * is off, and when the report tab resumes. The next tick with the setting on posts it.
     */
    public static boolean notification_status = true;

    /**
     * Its output is both the stored DATE and the key in "monthdata"; changing the pattern makes
     * the stored DATE differ once and rolls the day over.
     */
    private final SimpleDateFormat SDF = new SimpleDateFormat("MMM dd, yyyy");
    private final DecimalFormat df = new DecimalFormat("#.##");
    private final Handler handler = new Handler();
    private long lastRx;
    private long lastTx;

    /**
     * Reschedules only after tick() returns, so ticks are one second plus the time tick() takes.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick(new Date());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Baseline for the first tick, so it counts only bytes moved since the service was
        // created.
        lastRx = TrafficStats.getTotalRxBytes();
        lastTx = TrafficStats.getTotalTxBytes();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only this action starts the meter; other intents only return the restart mode.
        if (STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            service_status = true;
            // Posted with zero speeds; notification_status is cleared so the next ticks update it
            // through notify().
            startForeground(NOTIFICATION_ID, buildNotification(0, 0));
            notification_status = false;
            handler.postDelayed(ticker, 1000);
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * One second of the meter; now decides which day the bytes belong to.
     */
    void tick(Date now) {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        // Bytes since the last tick, e.g. received total 5,000 then 7,048 gives 2,048, shown as "2
        // KB/s".
        long download = rx - lastRx;
        long upload = tx - lastTx;
        lastRx = rx;
        lastTx = tx;
        StoredData.addSample(download, upload);

        String today = SDF.format(now);
        SharedPreferences mTodayPref = getSharedPreferences("todaydata", Context.MODE_PRIVATE);
        long wifi = mTodayPref.getLong("WIFI_DATA", 0);
        long mobile = mTodayPref.getLong("MOBILE_DATA", 0);
        // With no stored DATE the first tick treats today as the current day, so nothing is rolled
        // over.
        String day = mTodayPref.getString("DATE", today);
        // Rollover happens on the first tick whose formatted date differs, and that tick's bytes
        // go to the new day.
        if (!day.equals(today)) {
            // The finished day is kept under its own date and today's totals start again.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("WIFI_DATA", wifi);
                jsonObject.put("MOBILE_DATA", mobile);
                // Keyed by the finished day's date string; a second rollover for the same date
                // overwrites it.
                getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit().putString(day, jsonObject.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wifi = 0;
            mobile = 0;
        }

        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Other network types and no network add to neither total, though StoredData still gets
        // the sample.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            wifi += download + upload;
        } else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            mobile += download + upload;
        }
        // DATE is written on every tick, so the next tick compares against today.
        mTodayPref.edit().putString("DATE", today).putLong("WIFI_DATA", wifi).putLong("MOBILE_DATA", mobile).apply();

        if (Utils.isEnabledNotification(this, Constant.NOTIFICATION)) {
            Notification notification = buildNotification(download, upload);
            // The notification is posted as the foreground one again only after it was removed or
            // the report tab asked for it.
            if (notification_status) {
                startForeground(NOTIFICATION_ID, notification);
                notification_status = false;
            } else {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
            }
        } else {
            // Only the notification goes; the service keeps ticking and counting.
            stopForeground(true);
            notification_status = true;
        }
    }

    private Notification buildNotification(long download, long upload) {
        return new NotificationCompat.Builder(this, "internetspd_channelnew")
                .setSmallIcon(R.drawable.ic_wifi_network)
                .setContentTitle(getString(R.string.report_notification_title, speedText(download), speedText(upload)))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private String speedText(long bytes) {
        // e.g. 1,536 bytes gives "1.5 KB/s" and 1,048,576 gives "1 MB/s"; "#.##" drops trailing
        // zeros.
        if (bytes < 1024) {
            return bytes + " B/s";
        } else if (bytes < 1048576) {
            return df.format(bytes / 1024.0) + " KB/s";
        }
        return df.format(bytes / 1048576.0) + " MB/s";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks; clearing service_status lets the report tab start the service again.
        handler.removeCallbacks(ticker);
        service_status = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
