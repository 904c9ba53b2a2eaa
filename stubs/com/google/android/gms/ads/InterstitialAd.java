// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry): loads end in no fill, so it never becomes loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.answer(adUnitId, new NoFill.Source() {
            @Override
            public AdListener listener() {
                return adListener;
            }
        });
    }

    public boolean isLoaded() {
        // Always false here, because nothing sets the flag and every load ends in no fill.
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded.");
        }
    }
}
