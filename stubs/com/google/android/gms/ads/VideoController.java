// Stand-in for Google Mobile Ads' VideoController (not served by any registry): video state of a native ad.
package com.google.android.gms.ads;

public final class VideoController {

    private VideoLifecycleCallbacks callbacks;
    private final boolean hasVideoContent;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Only stored; no video plays, so onVideoEnd is never called.
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
