/*
 * Callback that receives tracking data as a Bundle, or a HydraException on failure.
 */
package com.anchorfree.hydrasdk.callbacks;

import android.os.Bundle;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface TrackingDataCallback {
    public void onTrackingData(Bundle bundle);
    public void onError(HydraException error);
}
