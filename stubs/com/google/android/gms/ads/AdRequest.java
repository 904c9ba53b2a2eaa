// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): an ad request built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    /** The ad server answered but had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
