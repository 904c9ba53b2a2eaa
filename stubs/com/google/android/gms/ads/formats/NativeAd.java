// Stand-in for Google Mobile Ads' NativeAd (not served by any registry): base of the native formats, with its Image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
