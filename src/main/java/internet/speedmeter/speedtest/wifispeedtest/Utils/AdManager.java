/*
 * Shows banner and interstitial ads through one shared static Context and InterstitialAd. The
 * constructor sets both fields, so it must run before bannerAds, interstitialAds or
 * interstitialShow. The usual order is constructor, interstitialAds to load the first ad, then
 * interstitialShow wherever an ad may appear.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import internet.speedmeter.speedtest.wifispeedtest.R;

import java.util.Random;

@SuppressLint("StaticFieldLeak")
public class AdManager {
    /**
     * Read by every static method, so whichever AdManager was constructed last decides which
     * Context they use.
     */
    public static Context context;
    private static InterstitialAd interstitialAd;

    public AdManager(Context ct) {
        AdManager.context = ct;
        interstitialAd = new InterstitialAd(ct);
    }

    public static void bannerAds(ViewGroup group) {

        try {
            AdView mAdView = new AdView(context);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(context.getResources().getString(R.string.banner));
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner stays hidden until onAdLoaded fires, so an unfilled slot takes no layout
            // space.
            mAdView.setVisibility(View.GONE);
            group.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void interstitialAds() {

        try {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading again after each close keeps an ad ready for the next
                    // interstitialShow call.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void interstitialShow(int i) {
        Random rn = new Random();
        // nextInt gives 0 to i-1 and throws for i of zero or less; that throw is outside the try.
        int value = rn.nextInt(i);
        // Mapping 0 to 1 means both 0 and 1 show an ad. For example, i=4 shows on 2 of 4 values,
        // about half the calls, and i=1 always shows.
        if (value == 0) {
            value = 1;
        }
        if (value == 1) {
            try
            {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
