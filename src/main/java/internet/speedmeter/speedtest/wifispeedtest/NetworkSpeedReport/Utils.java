/*
 * Stores and reads per-key boolean notification flags in the private SpeedTestMeter preferences
 * file, the same file for both methods.
 */
package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {


    public static void EnableNotification(final Context appContext, final String appKey, final boolean newValue) {
        final SharedPreferences preferencesApp = appContext.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferencesApp.edit();
        editor.putBoolean(appKey, newValue);
        // apply() updates the in-memory copy at once and writes to disk later, so a following
        // isEnabledNotification in this process sees the new value.
        editor.apply();
    }

    /**
     * A key that was never written reads as true.
     */
    public static boolean isEnabledNotification(final Context appContext, final String appKey) {
        final SharedPreferences prefs = appContext.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(appKey, true); // enabled by default
    }

}
