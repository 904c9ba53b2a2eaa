/*
 * Thin static wrappers over QuantcastClient: init labels events with the package name, turns on
 * logging and sets the upload batch to 200 events, while start and stop mark an activity's
 * session.
 */
package com.anchorfree.hydrasdk;

import android.content.Context;
import android.text.TextUtils;

import com.quantcast.measurement.service.QuantcastClient;

public class QuantcastHelper {

    public static final String QUANTCAST_APP_ID =
            "QUANTCAST_APP_ID_PLACEHOLDER";

    public static void start(Context context, String appId) {
        // An empty or null appId falls back to QUANTCAST_APP_ID.
        QuantcastClient.activityStart(context,
                TextUtils.isEmpty(appId) ? QUANTCAST_APP_ID : appId,
                null,
                null);
    }

    public static void stop() {
        QuantcastClient.activityStop();
    }

    public static void init(Context context) {
        QuantcastClient.setAppLabels(context.getPackageName());
        QuantcastClient.enableLogging(true);
        QuantcastClient.setUploadEventCount(200);
    }
}
