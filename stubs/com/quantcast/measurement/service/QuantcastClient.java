// Stand-in for Quantcast's QuantcastClient (not served by any registry): keeps the session state and labels it is given and logs events when logging is on; nothing is uploaded.
package com.quantcast.measurement.service;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class QuantcastClient {

    private static final String TAG = "Quantcast";

    private static int activeSessions;
    private static String appLabels;
    private static boolean logging;
    private static int uploadEventCount;

    public static void activityStart(Context context, String apiKey, String userIdentifier, String[] labels) {
        activeSessions++;
        log("session start for " + context.getPackageName() + " key " + apiKey + " user " + userIdentifier
                + " labels " + appLabels + " " + Arrays.toString(labels) + " (" + activeSessions + " active)");
    }

    public static void activityStop() {
        if (activeSessions > 0) {
            activeSessions--;
        }
        log("session stop (" + activeSessions + " active)");
    }

    public static void setAppLabels(String labels) {
        appLabels = labels;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setUploadEventCount(int count) {
        uploadEventCount = count;
        log("events are uploaded in batches of " + uploadEventCount);
    }

    private static void log(String message) {
        if (logging) {
            Log.i(TAG, message);
        }
    }
}
