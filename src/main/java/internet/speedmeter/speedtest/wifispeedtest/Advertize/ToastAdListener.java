/*
 * Ad listener whose callbacks all do nothing, so attaching it to an ad adds no behaviour of its
 * own.
 */
package internet.speedmeter.speedtest.wifispeedtest.Advertize;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code falls to default and returns, so load failures are ignored.
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
