// Stand-in part of Google Mobile Ads (not served by any registry): no ad network is reachable here, so every load ends in no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class NoFill {

    private static final String TAG = "Ads";

    private NoFill() {
    }

    /**
     * Posts onAdFailedToLoad(ERROR_CODE_NO_FILL) to the main thread, as the SDK reports a load
     * result; the listener is asked for when the result arrives, so one set after loadAd is told.
     */
    static void answer(final String adUnitId, final Source source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Ad failed to load for " + adUnitId + ": no fill");
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface Source {
        AdListener listener();
    }
}
